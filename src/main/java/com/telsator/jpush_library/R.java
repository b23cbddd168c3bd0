package com.telsator.jpush_library;

public final class R {
    public static final class drawable {
        public static final int ic_richpush_actionbar_back = 2130837881;
        public static final int ic_richpush_actionbar_divider = 2130837882;
        public static final int richpush_btn_selector = 2130838255;
    }
    public static final class id {
        public static final int actionbarLayoutId = 2131690779;
        public static final int fullWebView = 2131690784;
        public static final int imgRichpushBtnBack = 2131690781;
        public static final int imgView = 2131690782;
        public static final int popLayoutId = 2131690777;
        public static final int rlRichpushTitleBar = 2131690780;
        public static final int tvRichpushTitle = 2131690783;
        public static final int wvPopwin = 2131690778;
    }
    public static final class layout {
        public static final int jpush_popwin_layout = 2130968992;
        public static final int jpush_webview_layout = 2130968993;
    }
    public static final class string {
        public static final int app_name = 2131230992;
    }
    public static final class style {
        public static final int MyDialogStyle = 2131427530;
    }
}
