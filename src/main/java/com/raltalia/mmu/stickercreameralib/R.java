package com.raltalia.mmu.stickercreameralib;

public final class R {

    public static final class drawable {
        public static final int add_photos_labe_dot = 2130837576;
        public static final int aviary_delete_knob = 2130837593;
        public static final int aviary_resize_knob = 2130837594;
        public static final int back = 2130837595;
        public static final int camera_back = 2130837719;
        public static final int camera_flash_auto = 2130837720;
        public static final int camera_flash_off = 2130837721;
        public static final int camera_flash_on = 2130837722;
        public static final int camera_flip = 2130837723;
        public static final int camera_library = 2130837725;
        public static final int default_img = 2130837773;
        public static final int dot = 2130837791;
        public static final int ic_camera_white = 2130837876;
        public static final int ic_launcher = 2130837878;
        public static final int icon_biaoqian = 2130837886;
        public static final int icon_biaoqian_i = 2130837887;
        public static final int label_view_bg_left = 2130837967;
        public static final int label_view_bg_right = 2130837968;
        public static final int lookup_amatorka = 2130837980;
        public static final int next = 2130838027;
        public static final int photos_label_icon = 2130838039;
        public static final int point_poi = 2130838043;
        public static final int position = 2130838044;
        public static final int select_icon = 2130838269;
        public static final int simple_toast_bg = 2130838378;
        public static final int tip = 2130838450;
        public static final int vertical_shaped_button = 2130838764;
        public static final int vertical_shaped_button_click = 2130838765;
        public static final int video_label_view_bg_left = 2130838767;
    }

    public static final class layout {
        public static final int view_drawable_overlay = 2130969153;
        public static final int view_label = 2130969154;
        public static final int view_label_layout = 2130969155;
    }

    public static final class string {
        public static final int app_name = 2131230992;
    }

    public static final class dimen {
        public static final int label_min_height = 2131361936;
        public static final int label_min_width = 2131361937;
        public static final int label_text_size = 2131361938;
    }

    public static final class id {
        public static final int drawable_overlay = 2131691090;
        public static final int iv_tag_address = 2131691095;
        public static final int iv_tag_tip = 2131691094;
        public static final int label_icon = 2131691092;
        public static final int label_selector = 2131691091;
        public static final int label_text_left = 2131690776;
        public static final int label_text_right = 2131691093;
    }
}
