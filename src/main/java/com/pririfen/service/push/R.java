package com.pririfen.service.push;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int hms_cancel = 2131231064;
        public static final int jpush_ic_richpush_actionbar_back = 2131231496;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231497;
        public static final int jpush_richpush_btn_selector = 2131231498;
        public static final int jpush_richpush_progressbar = 2131231499;
        public static final int toast_custom = 2131231853;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131296283;
        public static final int common_toast_text = 2131296461;
        public static final int download_info_progress = 2131296598;
        public static final int fullWebView = 2131296853;
        public static final int hms_message_text = 2131296872;
        public static final int hms_progress_bar = 2131296873;
        public static final int hms_progress_text = 2131296874;
        public static final int imgRichpushBtnBack = 2131297089;
        public static final int imgView = 2131297090;
        public static final int popLayoutId = 2131298117;
        public static final int pushPrograssBar = 2131298154;
        public static final int rlRichpushTitleBar = 2131298211;
        public static final int title_toast_text = 2131298690;
        public static final int tvRichpushTitle = 2131298714;
        public static final int wvPopwin = 2131299654;

        private id() {
        }
    }

    public static final class layout {
        public static final int hms_download_progress = 2131427623;
        public static final int jpush_popwin_layout = 2131427723;
        public static final int jpush_webview_layout = 2131427724;
        public static final int layout_common_toast = 2131427745;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755152;
        public static final int hms_abort = 2131755556;
        public static final int hms_abort_message = 2131755557;
        public static final int hms_bindfaildlg_message = 2131755558;
        public static final int hms_bindfaildlg_title = 2131755559;
        public static final int hms_cancel = 2131755560;
        public static final int hms_check_failure = 2131755561;
        public static final int hms_check_no_update = 2131755562;
        public static final int hms_checking = 2131755563;
        public static final int hms_confirm = 2131755564;
        public static final int hms_download_failure = 2131755565;
        public static final int hms_download_no_space = 2131755566;
        public static final int hms_download_retry = 2131755567;
        public static final int hms_downloading = 2131755568;
        public static final int hms_downloading_new = 2131755569;
        public static final int hms_install = 2131755570;
        public static final int hms_install_message = 2131755571;
        public static final int hms_retry = 2131755572;
        public static final int hms_update = 2131755573;
        public static final int hms_update_message = 2131755574;
        public static final int hms_update_message_new = 2131755575;
        public static final int hms_update_title = 2131755576;
        public static final int wx_auth_error_unknown = 2131755959;
        public static final int wx_auth_error_user_canceled = 2131755960;
        public static final int wx_error_not_installed = 2131755961;
        public static final int wx_error_not_support = 2131755962;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialogStyle = 2131820763;

        private style() {
        }
    }
}
