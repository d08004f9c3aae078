package com.pririfen.ptr;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int lm_ptr_content = 2130969109;
        public static final int lm_ptr_duration_to_back_footer = 2130969110;
        public static final int lm_ptr_duration_to_back_header = 2130969111;
        public static final int lm_ptr_duration_to_back_refresh = 2130969112;
        public static final int lm_ptr_duration_to_close_either = 2130969113;
        public static final int lm_ptr_duration_to_close_footer = 2130969114;
        public static final int lm_ptr_duration_to_close_header = 2130969115;
        public static final int lm_ptr_footer = 2130969116;
        public static final int lm_ptr_header = 2130969117;
        public static final int lm_ptr_keep_header_when_refresh = 2130969118;
        public static final int lm_ptr_mode = 2130969119;
        public static final int lm_ptr_pull_to_fresh = 2130969120;
        public static final int lm_ptr_ratio_of_header_height_to_refresh = 2130969121;
        public static final int lm_ptr_resistance = 2130969122;
        public static final int lm_ptr_resistance_footer = 2130969123;
        public static final int lm_ptr_resistance_header = 2130969124;
        public static final int ptl_content = 2130969187;
        public static final int ptl_duration_to_close = 2130969188;
        public static final int ptl_duration_to_close_footer = 2130969189;
        public static final int ptl_footer = 2130969190;
        public static final int ptl_keep_footer_when_load_more = 2130969191;
        public static final int ptl_pull_to_load_more = 2130969192;
        public static final int ptr_content = 2130969193;
        public static final int ptr_duration_to_close = 2130969194;
        public static final int ptr_duration_to_close_header = 2130969195;
        public static final int ptr_header = 2130969196;
        public static final int ptr_keep_header_when_refresh = 2130969197;
        public static final int ptr_pull_to_fresh = 2130969198;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130969199;
        public static final int ptr_resistance = 2130969200;
        public static final int ptr_rotate_ani_time = 2130969201;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int animation_loading = 2131230828;
        public static final int ic_load_more_01 = 2131231135;
        public static final int ic_load_more_02 = 2131231136;
        public static final int ic_load_more_03 = 2131231137;
        public static final int ic_load_more_04 = 2131231138;
        public static final int ic_load_more_05 = 2131231139;
        public static final int ic_load_more_06 = 2131231140;
        public static final int ic_load_more_07 = 2131231141;
        public static final int ic_load_more_08 = 2131231142;
        public static final int ic_load_more_09 = 2131231143;
        public static final int ic_load_more_10 = 2131231144;
        public static final int ic_load_more_11 = 2131231145;
        public static final int ic_load_more_12 = 2131231146;
        public static final int ptr_rotate_arrow = 2131231570;
        public static final int ptr_rotate_arrow_up = 2131231571;
        public static final int round1 = 2131231579;
        public static final int round10 = 2131231580;
        public static final int round11 = 2131231581;
        public static final int round12 = 2131231582;
        public static final int round13 = 2131231583;
        public static final int round14 = 2131231584;
        public static final int round15 = 2131231585;
        public static final int round16 = 2131231586;
        public static final int round17 = 2131231587;
        public static final int round18 = 2131231588;
        public static final int round19 = 2131231589;
        public static final int round2 = 2131231590;
        public static final int round20 = 2131231591;
        public static final int round21 = 2131231592;
        public static final int round22 = 2131231593;
        public static final int round23 = 2131231594;
        public static final int round24 = 2131231595;
        public static final int round25 = 2131231596;
        public static final int round26 = 2131231597;
        public static final int round27 = 2131231598;
        public static final int round28 = 2131231599;
        public static final int round29 = 2131231600;
        public static final int round3 = 2131231601;
        public static final int round30 = 2131231602;
        public static final int round31 = 2131231603;
        public static final int round32 = 2131231604;
        public static final int round33 = 2131231605;
        public static final int round34 = 2131231606;
        public static final int round35 = 2131231607;
        public static final int round36 = 2131231608;
        public static final int round37 = 2131231609;
        public static final int round38 = 2131231610;
        public static final int round39 = 2131231611;
        public static final int round4 = 2131231612;
        public static final int round40 = 2131231613;
        public static final int round5 = 2131231614;
        public static final int round6 = 2131231615;
        public static final int round7 = 2131231616;
        public static final int round8 = 2131231617;
        public static final int round9 = 2131231618;
        public static final int shape_load_more_v330 = 2131231726;

        private drawable() {
        }
    }

    public static final class id {
        public static final int both = 2131296384;
        public static final int iv_lm_ptr_load_more = 2131297393;
        public static final int iv_ptr_default_header_v2 = 2131297459;
        public static final int iv_refresh = 2131297468;
        public static final int ll_lm_load_more_content = 2131297790;
        public static final int ll_ptr_default_header_v2 = 2131297855;
        public static final int loadMore = 2131297936;
        public static final int none = 2131298031;
        public static final int ptr_classic_header_rotate_view = 2131298137;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131298138;
        public static final int ptr_classic_header_rotate_view_header_text = 2131298139;
        public static final int ptr_classic_header_rotate_view_header_title = 2131298140;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131298141;
        public static final int refresh = 2131298185;
        public static final int tv_lm_ptr_load_more = 2131299133;
        public static final int tv_ptr_default_header_v2 = 2131299252;
        public static final int v_ptr_header_bg = 2131299555;
        public static final int webview = 2131299634;

        private id() {
        }
    }

    public static final class layout {
        public static final int cube_ptr_classic_default_footer = 2131427512;
        public static final int cube_ptr_classic_default_header = 2131427513;
        public static final int cube_ptr_simple_loading = 2131427514;
        public static final int layout = 2131427725;
        public static final int ptr_default_footer = 2131427860;
        public static final int ptr_default_header_v2 = 2131427861;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755152;
        public static final int cube_ptr_error = 2131755408;
        public static final int cube_ptr_hours_ago = 2131755409;
        public static final int cube_ptr_last_update = 2131755410;
        public static final int cube_ptr_load_complete = 2131755411;
        public static final int cube_ptr_loading = 2131755412;
        public static final int cube_ptr_minutes_ago = 2131755413;
        public static final int cube_ptr_not_more = 2131755414;
        public static final int cube_ptr_pull_down = 2131755415;
        public static final int cube_ptr_pull_down_to_refresh = 2131755416;
        public static final int cube_ptr_pull_up = 2131755417;
        public static final int cube_ptr_pull_up_to_load = 2131755418;
        public static final int cube_ptr_refresh_complete = 2131755419;
        public static final int cube_ptr_refreshing = 2131755420;
        public static final int cube_ptr_release_to_load = 2131755421;
        public static final int cube_ptr_release_to_refresh = 2131755422;
        public static final int cube_ptr_seconds_ago = 2131755423;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] LmPtrFrameLayout = {2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124};
        public static final int LmPtrFrameLayout_lm_ptr_content = 0;
        public static final int LmPtrFrameLayout_lm_ptr_duration_to_back_footer = 1;
        public static final int LmPtrFrameLayout_lm_ptr_duration_to_back_header = 2;
        public static final int LmPtrFrameLayout_lm_ptr_duration_to_back_refresh = 3;
        public static final int LmPtrFrameLayout_lm_ptr_duration_to_close_either = 4;
        public static final int LmPtrFrameLayout_lm_ptr_duration_to_close_footer = 5;
        public static final int LmPtrFrameLayout_lm_ptr_duration_to_close_header = 6;
        public static final int LmPtrFrameLayout_lm_ptr_footer = 7;
        public static final int LmPtrFrameLayout_lm_ptr_header = 8;
        public static final int LmPtrFrameLayout_lm_ptr_keep_header_when_refresh = 9;
        public static final int LmPtrFrameLayout_lm_ptr_mode = 10;
        public static final int LmPtrFrameLayout_lm_ptr_pull_to_fresh = 11;
        public static final int LmPtrFrameLayout_lm_ptr_ratio_of_header_height_to_refresh = 12;
        public static final int LmPtrFrameLayout_lm_ptr_resistance = 13;
        public static final int LmPtrFrameLayout_lm_ptr_resistance_footer = 14;
        public static final int LmPtrFrameLayout_lm_ptr_resistance_header = 15;
        public static final int PtlFrameLayout_ptl_content = 0;
        public static final int PtlFrameLayout_ptl_duration_to_close = 1;
        public static final int PtlFrameLayout_ptl_duration_to_close_footer = 2;
        public static final int PtlFrameLayout_ptl_footer = 3;
        public static final int PtlFrameLayout_ptl_keep_footer_when_load_more = 4;
        public static final int PtlFrameLayout_ptl_pull_to_load_more = 5;
        public static final int[] PtlFrameLayout = {2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192};
        public static final int[] PtrClassicHeader = {2130969201};
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int[] PtrFrameLayout = {2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200};
        public static final int PtrFrameLayout_ptr_content = 0;
        public static final int PtrFrameLayout_ptr_duration_to_close = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 2;
        public static final int PtrFrameLayout_ptr_header = 3;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 4;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 5;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 6;
        public static final int PtrFrameLayout_ptr_resistance = 7;

        private styleable() {
        }
    }
}
