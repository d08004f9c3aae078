package com.pririfen.common.dvduikit;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int FillColor = 2130968578;
        public static final int IsButton = 2130968579;
        public static final int LeftBottomRound = 2130968580;
        public static final int LeftTopRound = 2130968581;
        public static final int PressFillColor = 2130968582;
        public static final int PressLeftBottomRound = 2130968583;
        public static final int PressLeftTopRound = 2130968584;
        public static final int PressRightBottomRound = 2130968585;
        public static final int PressRightTopRound = 2130968586;
        public static final int PressRoundRadius = 2130968587;
        public static final int PressStrokeColor = 2130968588;
        public static final int PressStrokeWidth = 2130968589;
        public static final int RightBottomRound = 2130968590;
        public static final int RightTopRound = 2130968591;
        public static final int RoundRadius = 2130968592;
        public static final int StrokeColor = 2130968593;
        public static final int StrokeWidth = 2130968594;
        public static final int bsb_always_show_bubble = 2130968692;
        public static final int bsb_always_show_bubble_delay = 2130968693;
        public static final int bsb_anim_duration = 2130968694;
        public static final int bsb_auto_adjust_section_mark = 2130968695;
        public static final int bsb_bubble_color = 2130968696;
        public static final int bsb_bubble_text_color = 2130968697;
        public static final int bsb_bubble_text_size = 2130968698;
        public static final int bsb_hide_bubble = 2130968699;
        public static final int bsb_is_float_type = 2130968700;
        public static final int bsb_max = 2130968701;
        public static final int bsb_min = 2130968702;
        public static final int bsb_progress = 2130968703;
        public static final int bsb_second_track_color = 2130968704;
        public static final int bsb_second_track_size = 2130968705;
        public static final int bsb_section_count = 2130968706;
        public static final int bsb_section_text_color = 2130968707;
        public static final int bsb_section_text_interval = 2130968708;
        public static final int bsb_section_text_position = 2130968709;
        public static final int bsb_section_text_size = 2130968710;
        public static final int bsb_seek_by_section = 2130968711;
        public static final int bsb_shader_end_color = 2130968712;
        public static final int bsb_shader_start_color = 2130968713;
        public static final int bsb_show_progress_in_float = 2130968714;
        public static final int bsb_show_section_mark = 2130968715;
        public static final int bsb_show_section_text = 2130968716;
        public static final int bsb_show_shader = 2130968717;
        public static final int bsb_show_thumb_text = 2130968718;
        public static final int bsb_thumb_color = 2130968719;
        public static final int bsb_thumb_drawable = 2130968720;
        public static final int bsb_thumb_radius = 2130968721;
        public static final int bsb_thumb_radius_on_dragging = 2130968722;
        public static final int bsb_thumb_text_color = 2130968723;
        public static final int bsb_thumb_text_size = 2130968724;
        public static final int bsb_touch_to_seek = 2130968725;
        public static final int bsb_track_color = 2130968726;
        public static final int bsb_track_size = 2130968727;
        public static final int canLoop = 2130968740;
        public static final int dvd_tb_defaulttext_color = 2130968820;
        public static final int dvd_tb_selectbar_color = 2130968821;
        public static final int dvd_tb_selecttext_color = 2130968822;
        public static final int dvd_tb_textsize = 2130968823;
        public static final int frv_divider = 2130968879;
        public static final int frv_dividerHeight = 2130968880;
        public static final int frv_dividerHorizontal = 2130968881;
        public static final int frv_dividerHorizontalHeight = 2130968882;
        public static final int frv_dividerVertical = 2130968883;
        public static final int frv_dividerVerticalHeight = 2130968884;
        public static final int frv_emptyView = 2130968885;
        public static final int frv_footerDividersEnabled = 2130968886;
        public static final int frv_headerDividersEnabled = 2130968887;
        public static final int frv_isEmptyViewKeepShowHeadOrFooter = 2130968888;
        public static final int frv_isReverseLayout = 2130968889;
        public static final int frv_itemViewBothSidesMargin = 2130968890;
        public static final int frv_layoutManager = 2130968891;
        public static final int frv_layoutManagerOrientation = 2130968892;
        public static final int frv_spanCount = 2130968893;
        public static final int matProg_barColor = 2130969129;
        public static final int matProg_barSpinCycleTime = 2130969130;
        public static final int matProg_barWidth = 2130969131;
        public static final int matProg_circleRadius = 2130969132;
        public static final int matProg_fillRadius = 2130969133;
        public static final int matProg_linearProgress = 2130969134;
        public static final int matProg_progressIndeterminate = 2130969135;
        public static final int matProg_rimColor = 2130969136;
        public static final int matProg_rimWidth = 2130969137;
        public static final int matProg_spinSpeed = 2130969138;
        public static final int showPressState = 2130969267;
        public static final int starCount = 2130969290;
        public static final int starDistance = 2130969291;
        public static final int starEmpty = 2130969292;
        public static final int starFill = 2130969293;
        public static final int starSize = 2130969294;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099713;
        public static final int colorAccent_v4 = 2131099714;
        public static final int colorPrimary = 2131099715;
        public static final int colorPrimaryDark_v4 = 2131099716;
        public static final int colorPrimary_v4 = 2131099718;
        public static final int line = 2131099807;
        public static final int theme_splash = 2131099874;
        public static final int transparent = 2131099881;
        public static final int white = 2131099898;

        private color() {
        }
    }

    public static final class drawable {
        public static final int icon_menu_default = 2131231284;
        public static final int toast_custom = 2131231853;

        private drawable() {
        }
    }

    public static final class id {
        public static final int below_section_mark = 2131296364;
        public static final int bottom_sides = 2131296388;
        public static final int cbLoopViewPager = 2131296425;
        public static final int cb_item_tag = 2131296428;
        public static final int common_toast_text = 2131296461;
        public static final int footerView = 2131296844;
        public static final int grid = 2131296858;
        public static final int horizontal = 2131296898;
        public static final int linear = 2131297612;
        public static final int loPageTurningPoint = 2131297935;
        public static final int loadMoreLayout = 2131297937;
        public static final int loadMoreText = 2131297938;
        public static final int progress_wheel = 2131298127;
        public static final int rv_load_main = 2131298469;
        public static final int sides = 2131298567;
        public static final int staggeredGrid = 2131298611;
        public static final int title_toast_text = 2131298690;
        public static final int vertical = 2131299570;

        private id() {
        }
    }

    public static final class layout {
        public static final int footer_layout = 2131427572;
        public static final int include_viewpager = 2131427630;
        public static final int layout_common_toast = 2131427745;
        public static final int recycler_load_more = 2131427864;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755152;

        private string() {
        }
    }

    public static final class style {
        public static final int DVDTheme = 2131820753;
        public static final int DVDTheme_Transparent = 2131820756;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BnRoundLayout_FillColor = 0;
        public static final int BnRoundLayout_IsButton = 1;
        public static final int BnRoundLayout_LeftBottomRound = 2;
        public static final int BnRoundLayout_LeftTopRound = 3;
        public static final int BnRoundLayout_PressFillColor = 4;
        public static final int BnRoundLayout_PressLeftBottomRound = 5;
        public static final int BnRoundLayout_PressLeftTopRound = 6;
        public static final int BnRoundLayout_PressRightBottomRound = 7;
        public static final int BnRoundLayout_PressRightTopRound = 8;
        public static final int BnRoundLayout_PressRoundRadius = 9;
        public static final int BnRoundLayout_PressStrokeColor = 10;
        public static final int BnRoundLayout_PressStrokeWidth = 11;
        public static final int BnRoundLayout_RightBottomRound = 12;
        public static final int BnRoundLayout_RightTopRound = 13;
        public static final int BnRoundLayout_RoundRadius = 14;
        public static final int BnRoundLayout_StrokeColor = 15;
        public static final int BnRoundLayout_StrokeWidth = 16;
        public static final int BnRoundLayout_showPressState = 17;
        public static final int[] BnRoundLayout = new int[]{R.attr.FillColor, R.attr.IsButton, R.attr.LeftBottomRound, R.attr.LeftTopRound, R.attr.PressFillColor, R.attr.PressLeftBottomRound, R.attr.PressLeftTopRound, R.attr.PressRightBottomRound, R.attr.PressRightTopRound, R.attr.PressRoundRadius, R.attr.PressStrokeColor, R.attr.PressStrokeWidth, R.attr.RightBottomRound, R.attr.RightTopRound, R.attr.RoundRadius, R.attr.StrokeColor, R.attr.StrokeWidth, R.attr.showPressState};
        public static final int BubbleSeekBar_bsb_always_show_bubble = 0;
        public static final int BubbleSeekBar_bsb_always_show_bubble_delay = 1;
        public static final int BubbleSeekBar_bsb_anim_duration = 2;
        public static final int BubbleSeekBar_bsb_auto_adjust_section_mark = 3;
        public static final int BubbleSeekBar_bsb_bubble_color = 4;
        public static final int BubbleSeekBar_bsb_bubble_text_color = 5;
        public static final int BubbleSeekBar_bsb_bubble_text_size = 6;
        public static final int BubbleSeekBar_bsb_hide_bubble = 7;
        public static final int BubbleSeekBar_bsb_is_float_type = 8;
        public static final int BubbleSeekBar_bsb_max = 9;
        public static final int BubbleSeekBar_bsb_min = 10;
        public static final int BubbleSeekBar_bsb_progress = 11;
        public static final int BubbleSeekBar_bsb_second_track_color = 12;
        public static final int BubbleSeekBar_bsb_second_track_size = 13;
        public static final int BubbleSeekBar_bsb_section_count = 14;
        public static final int BubbleSeekBar_bsb_section_text_color = 15;
        public static final int BubbleSeekBar_bsb_section_text_interval = 16;
        public static final int BubbleSeekBar_bsb_section_text_position = 17;
        public static final int BubbleSeekBar_bsb_section_text_size = 18;
        public static final int BubbleSeekBar_bsb_seek_by_section = 19;
        public static final int BubbleSeekBar_bsb_shader_end_color = 20;
        public static final int BubbleSeekBar_bsb_shader_start_color = 21;
        public static final int BubbleSeekBar_bsb_show_progress_in_float = 22;
        public static final int BubbleSeekBar_bsb_show_section_mark = 23;
        public static final int BubbleSeekBar_bsb_show_section_text = 24;
        public static final int BubbleSeekBar_bsb_show_shader = 25;
        public static final int BubbleSeekBar_bsb_show_thumb_text = 26;
        public static final int BubbleSeekBar_bsb_thumb_color = 27;
        public static final int BubbleSeekBar_bsb_thumb_drawable = 28;
        public static final int BubbleSeekBar_bsb_thumb_radius = 29;
        public static final int BubbleSeekBar_bsb_thumb_radius_on_dragging = 30;
        public static final int BubbleSeekBar_bsb_thumb_text_color = 31;
        public static final int BubbleSeekBar_bsb_thumb_text_size = 32;
        public static final int BubbleSeekBar_bsb_touch_to_seek = 33;
        public static final int BubbleSeekBar_bsb_track_color = 34;
        public static final int BubbleSeekBar_bsb_track_size = 35;
        public static final int[] BubbleSeekBar = new int[]{R.attr.bsb_always_show_bubble, R.attr.bsb_always_show_bubble_delay, R.attr.bsb_anim_duration, R.attr.bsb_auto_adjust_section_mark, R.attr.bsb_bubble_color, R.attr.bsb_bubble_text_color, R.attr.bsb_bubble_text_size, R.attr.bsb_hide_bubble, R.attr.bsb_is_float_type, R.attr.bsb_max, R.attr.bsb_min, R.attr.bsb_progress, R.attr.bsb_second_track_color, R.attr.bsb_second_track_size, R.attr.bsb_section_count, R.attr.bsb_section_text_color, R.attr.bsb_section_text_interval, R.attr.bsb_section_text_position, R.attr.bsb_section_text_size, R.attr.bsb_seek_by_section, R.attr.bsb_shader_end_color, R.attr.bsb_shader_start_color, R.attr.bsb_show_progress_in_float, R.attr.bsb_show_section_mark, R.attr.bsb_show_section_text, R.attr.bsb_show_shader, R.attr.bsb_show_thumb_text, R.attr.bsb_thumb_color, R.attr.bsb_thumb_drawable, R.attr.bsb_thumb_radius, R.attr.bsb_thumb_radius_on_dragging, R.attr.bsb_thumb_text_color, R.attr.bsb_thumb_text_size, R.attr.bsb_touch_to_seek, R.attr.bsb_track_color, R.attr.bsb_track_size};
        public static final int ConvenientBanner_canLoop = 0;
        public static final int[] ConvenientBanner = new int[]{R.attr.canLoop};
        public static final int FamiliarRecyclerView_frv_divider = 0;
        public static final int FamiliarRecyclerView_frv_dividerHeight = 1;
        public static final int FamiliarRecyclerView_frv_dividerHorizontal = 2;
        public static final int FamiliarRecyclerView_frv_dividerHorizontalHeight = 3;
        public static final int FamiliarRecyclerView_frv_dividerVertical = 4;
        public static final int FamiliarRecyclerView_frv_dividerVerticalHeight = 5;
        public static final int FamiliarRecyclerView_frv_emptyView = 6;
        public static final int FamiliarRecyclerView_frv_footerDividersEnabled = 7;
        public static final int FamiliarRecyclerView_frv_headerDividersEnabled = 8;
        public static final int FamiliarRecyclerView_frv_isEmptyViewKeepShowHeadOrFooter = 9;
        public static final int FamiliarRecyclerView_frv_isReverseLayout = 10;
        public static final int FamiliarRecyclerView_frv_itemViewBothSidesMargin = 11;
        public static final int FamiliarRecyclerView_frv_layoutManager = 12;
        public static final int FamiliarRecyclerView_frv_layoutManagerOrientation = 13;
        public static final int FamiliarRecyclerView_frv_spanCount = 14;
        public static final int[] FamiliarRecyclerView = new int[]{R.attr.frv_divider, R.attr.frv_dividerHeight, R.attr.frv_dividerHorizontal, R.attr.frv_dividerHorizontalHeight, R.attr.frv_dividerVertical, R.attr.frv_dividerVerticalHeight, R.attr.frv_emptyView, R.attr.frv_footerDividersEnabled, R.attr.frv_headerDividersEnabled, R.attr.frv_isEmptyViewKeepShowHeadOrFooter, R.attr.frv_isReverseLayout, R.attr.frv_itemViewBothSidesMargin, R.attr.frv_layoutManager, R.attr.frv_layoutManagerOrientation, R.attr.frv_spanCount};
        public static final int ProgressWheel_matProg_barColor = 0;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static final int ProgressWheel_matProg_barWidth = 2;
        public static final int ProgressWheel_matProg_circleRadius = 3;
        public static final int ProgressWheel_matProg_fillRadius = 4;
        public static final int ProgressWheel_matProg_linearProgress = 5;
        public static final int ProgressWheel_matProg_progressIndeterminate = 6;
        public static final int ProgressWheel_matProg_rimColor = 7;
        public static final int ProgressWheel_matProg_rimWidth = 8;
        public static final int ProgressWheel_matProg_spinSpeed = 9;
        public static final int[] ProgressWheel = new int[]{R.attr.matProg_barColor, R.attr.matProg_barSpinCycleTime, R.attr.matProg_barWidth, R.attr.matProg_circleRadius, R.attr.matProg_fillRadius, R.attr.matProg_linearProgress, R.attr.matProg_progressIndeterminate, R.attr.matProg_rimColor, R.attr.matProg_rimWidth, R.attr.matProg_spinSpeed};
        public static final int RatingBar_starCount = 0;
        public static final int RatingBar_starDistance = 1;
        public static final int RatingBar_starEmpty = 2;
        public static final int RatingBar_starFill = 3;
        public static final int RatingBar_starSize = 4;
        public static final int[] RatingBar = new int[]{R.attr.starCount, R.attr.starDistance, R.attr.starEmpty, R.attr.starFill, R.attr.starSize};
        public static final int stl_DvDTabLayout_dvd_tb_defaulttext_color = 0;
        public static final int stl_DvDTabLayout_dvd_tb_selectbar_color = 1;
        public static final int stl_DvDTabLayout_dvd_tb_selecttext_color = 2;
        public static final int stl_DvDTabLayout_dvd_tb_textsize = 3;
        public static final int[] stl_DvDTabLayout = new int[]{R.attr.dvd_tb_defaulttext_color, R.attr.dvd_tb_selectbar_color, R.attr.dvd_tb_selecttext_color, R.attr.dvd_tb_textsize};

        private styleable() {
        }
    }
}
