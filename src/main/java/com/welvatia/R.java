package com.welvatia;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int delay = 2130968814;
        public static final int loadingText = 2130969029;
        public static final int loadingTextAppearance = 2130969030;
    }

    public static final class color {
        private color() {}

        public static final int circle = 2131099695;
        public static final int load_background = 2131099771;
        public static final int rect = 2131099822;
        public static final int shadow = 2131099830;
        public static final int triangle = 2131099840;
    }

    public static final class drawable {
        private drawable() {}

        public static final int cl_ic_error_network = 2131230841;
        public static final int dialog_loading = 2131230850;
        public static final int dialog_loading_img = 2131230851;
        public static final int loading_bg = 2131230924;
        public static final int shadow = 2131230946;
    }

    public static final class id {
        private id() {}

        public static final int emptyView = 2131296433;
        public static final int errorView = 2131296438;
        public static final int indication = 2131296496;
        public static final int loadingView = 2131296568;
        public static final int promptTV = 2131296629;
        public static final int shapeLoadingView = 2131296687;
        public static final int tipTextView = 2131296743;
        public static final int tv_error = 2131296824;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_loading_view = 2131492931;
        public static final int dialog_loading = 2131492949;
        public static final int empty_view = 2131492958;
        public static final int error_view = 2131492959;
        public static final int load_view = 2131492989;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755070;
        public static final int empty = 2131755087;
        public static final int error_msg = 2131755088;
        public static final int loading = 2131755126;
        public static final int loading_text = 2131755128;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131820550;
        public static final int AppTheme = 2131820551;
        public static final int MyDialogStyle = 2131820752;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] LoadingView = { 2130968814, 2130969029, 2130969030 };
        public static final int LoadingView_delay = 0;
        public static final int LoadingView_loadingText = 1;
        public static final int LoadingView_loadingTextAppearance = 2;
    }
}
