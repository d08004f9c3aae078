package com.pririfen.service.dvdaccount;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int toast_custom = 2131231853;

        private drawable() {
        }
    }

    public static final class id {
        public static final int common_toast_text = 2131296461;
        public static final int title_toast_text = 2131298690;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_common_toast = 2131427745;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755152;
        public static final int wx_auth_error_unknown = 2131755959;
        public static final int wx_auth_error_user_canceled = 2131755960;
        public static final int wx_error_not_installed = 2131755961;
        public static final int wx_error_not_support = 2131755962;

        private string() {
        }
    }
}
