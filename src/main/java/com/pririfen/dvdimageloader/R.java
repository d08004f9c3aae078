package com.pririfen.dvdimageloader;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ilv_aspect_ratio = 2130968978;
        public static final int ilv_default_img = 2130968979;
        public static final int ilv_max_height = 2130968980;
        public static final int ilv_max_width = 2130968981;
        public static final int ilv_round_as_circle = 2130968982;
        public static final int ilv_round_border_color = 2130968983;
        public static final int ilv_round_border_width = 2130968984;
        public static final int ilv_round_radius = 2130968985;

        private attr() {
        }
    }

    public static final class id {
        public static final int id_image_loader_tag = 2131297001;
        private id() {
        }
    }
    public static final class string {
        public static final int app_name = 2131755152;
        private string() {
        }
    }

    public static final class styleable {
        public static final int ILImageView_ilv_aspect_ratio = 0;
        public static final int ILImageView_ilv_default_img = 1;
        public static final int ILImageView_ilv_max_height = 2;
        public static final int ILImageView_ilv_max_width = 3;
        public static final int ILImageView_ilv_round_as_circle = 4;
        public static final int ILImageView_ilv_round_border_color = 5;
        public static final int ILImageView_ilv_round_border_width = 6;
        public static final int ILImageView_ilv_round_radius = 7;
        public static final int[] ILImageView = {
                R.attr.ilv_aspect_ratio, R.attr.ilv_default_img, R.attr.ilv_max_height,
                R.attr.ilv_max_width, R.attr.ilv_round_as_circle, R.attr.ilv_round_border_color,
                R.attr.ilv_round_border_width, R.attr.ilv_round_radius
        };

        private styleable() { }
    }
}
