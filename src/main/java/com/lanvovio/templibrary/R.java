package com.lanvovio.templibrary;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int bn_loading_page = 2131231856;

        private drawable() {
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
        public static final int[] BnRoundLayout = new int[]{2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130969267};
        public static final int ClosedAngle_ClosedAngleColor = 0;
        public static final int ClosedAngle_ClosedAngleCorner = 1;
        public static final int[] ClosedAngle = new int[]{2130969394, 2130969395};

        private styleable() {
        }
    }
}
