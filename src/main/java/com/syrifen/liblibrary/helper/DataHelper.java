/*
 * Process-wide holder of a single Config, reached through getInstance; the Config is built
 * together with the DataHelper and returned unchanged afterwards.
 */
package com.syrifen.liblibrary.helper;

import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.ManifestUtils;

/**
 * 全局配置；各值首次取用时从 application 的同名 meta-data 读出，页面地址由 App 设置
 */
public class DataHelper {
    private static final Singleton<DataHelper> INSTANCE = new Singleton<DataHelper>() {
        @Override
        protected DataHelper create() {
            return new DataHelper();
        }
    };

    /**
     * XIEYI, ZHEENGCE, SFMESSAGE and ERTYINSI start null until assigned; the other four are read
     * from manifest meta-data once, when this Config is built.
     */
    public static class Config {
        public String XIEYI;
        public String ZHEENGCE;
        public String SFMESSAGE;
        public String ERTYINSI;
        public String PRODUCT_ID = ManifestUtils.getMetaData("PRODUCT_ID");
        public String UMENG_APPKEY = ManifestUtils.getMetaData("UMENG_APPKEY");
        public String PAY_WX_APPID = ManifestUtils.getMetaData("PAY_WX_APPID");
        public String PAY_WX_SECRET = ManifestUtils.getMetaData("PAY_WX_SECRET");
    }

    /**
     * Built with the DataHelper, so all callers share this one Config and see any change to its
     * public fields.
     */
    private final Config config = new Config();

    public static DataHelper getInstance() {
        return INSTANCE.get();
    }

    public Config getConfig() {
        return config;
    }
}
