package com.pririfen.service.dvdpay;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int icon_white_back = 2131231374;
        public static final int toast_custom = 2131231853;

        private drawable() {
        }
    }

    public static final class id {
        public static final int common_toast_text = 2131296461;
        public static final int iv_back = 2131297153;
        public static final int status_bar = 2131298618;
        public static final int title_toast_text = 2131298690;
        public static final int wv_ywt_pay = 2131299662;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ywt_pay_layout = 2131427444;
        public static final int layout_common_toast = 2131427745;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755152;
        public static final int tip_no_jsonRequestData = 2131755905;
        public static final int tip_no_payUrl = 2131755906;
        public static final int tip_pay_cancel = 2131755907;
        public static final int tip_pay_failed = 2131755908;
        public static final int tip_pay_success = 2131755909;
        public static final int tip_wx_uninstall = 2131755910;
        public static final int wx_auth_error_unknown = 2131755959;
        public static final int wx_auth_error_user_canceled = 2131755960;
        public static final int wx_error_not_installed = 2131755961;
        public static final int wx_error_not_support = 2131755962;
        public static final int ywt_pay_activity_title = 2131756240;

        private string() {
        }
    }
}
