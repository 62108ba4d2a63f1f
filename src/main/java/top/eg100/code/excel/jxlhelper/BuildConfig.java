package top.eg100.code.excel.jxlhelper;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "top.eg100.code.excel.jxlhelper";
    public static final String BUILD_TYPE = "release";
}
