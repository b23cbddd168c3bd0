package com.telsator.swipetoloadlayoutlib;

public final class R {

    public static final class anim {
        public static final int cycle_interpolator = 2131034129;
        public static final int rotate_down = 2131034149;
        public static final int rotate_up = 2131034150;
        public static final int twinkle = 2131034163;
    }

    public static final class attr {
        public static final int default_to_loading_more_scrolling_duration = 2130772208;
        public static final int default_to_refreshing_scrolling_duration = 2130772204;
        public static final int load_more_complete_delay_duration = 2130772206;
        public static final int load_more_complete_to_default_scrolling_duration = 2130772207;
        public static final int load_more_enabled = 2130772195;
        public static final int load_more_final_drag_offset = 2130772200;
        public static final int load_more_trigger_offset = 2130772198;
        public static final int refresh_complete_delay_duration = 2130772202;
        public static final int refresh_complete_to_default_scrolling_duration = 2130772203;
        public static final int refresh_enabled = 2130772194;
        public static final int refresh_final_drag_offset = 2130772199;
        public static final int refresh_trigger_offset = 2130772197;
        public static final int release_to_loading_more_scrolling_duration = 2130772205;
        public static final int release_to_refreshing_scrolling_duration = 2130772201;
        public static final int swipe_style = 2130772196;
    }

    public static final class color {
        public static final int black = 2131558413;
        public static final int google_blue = 2131558519;
        public static final int google_green = 2131558520;
        public static final int google_red = 2131558521;
        public static final int google_yellow = 2131558522;
        public static final int hint_text_color = 2131558531;
        public static final int red = 2131558663;
        public static final int style_color_accent = 2131558678;
        public static final int style_color_primary = 2131558679;
        public static final int style_color_primary_dark = 2131558680;
        public static final int style_color_primary_light = 2131558681;
        public static final int style_window_background = 2131558682;
        public static final int style_window_background_light = 2131558683;
        public static final int white = 2131558708;
        public static final int yalantis_eggplant = 2131558709;
        public static final int yalantis_saffron = 2131558710;
        public static final int yalantis_sienna = 2131558711;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361818;
        public static final int activity_vertical_margin = 2131361878;
        public static final int hero_avatar_border = 2131361924;
        public static final int hero_avatar_size = 2131361925;
        public static final int indicator_margin = 2131361931;
        public static final int indicator_size = 2131361933;
        public static final int load_more_drawable_size_google = 2131361941;
        public static final int load_more_final_offset_google = 2131361942;
        public static final int load_more_footer_height_classic = 2131361943;
        public static final int load_more_footer_height_google = 2131361944;
        public static final int load_more_footer_height_twitter = 2131361945;
        public static final int load_more_trigger_offset_google = 2131361946;
        public static final int refresh_drawable_size_google = 2131362013;
        public static final int refresh_final_offset_google = 2131362014;
        public static final int refresh_header_height_google = 2131362015;
        public static final int refresh_header_height_jd = 2131362016;
        public static final int refresh_header_height_twitter = 2131362017;
        public static final int refresh_header_height_yalantis = 2131362018;
        public static final int refresh_trigger_offset_google = 2131362019;
        public static final int toolbar_elevation = 2131362045;
        public static final int viewpager_height = 2131362049;
    }

    public static final class drawable {
        public static final int animation_list_refresh_jd = 2130837586;
        public static final int selector_indicator = 2130838276;
        public static final int selector_item_hero = 2130838278;
        public static final int shape_rectangle = 2130838323;
    }

    public static final class id {
        public static final int above = 2131689639;
        public static final int blew = 2131689640;
        public static final int classic = 2131689641;
        public static final int ivArrow = 2131690788;
        public static final int ivSuccess = 2131690787;
        public static final int progressbar = 2131690785;
        public static final int scale = 2131689642;
        public static final int swipe_load_more_footer = 2131689568;
        public static final int swipe_refresh_header = 2131689569;
        public static final int swipe_target = 2131689570;
        public static final int tvHeader = 2131690583;
        public static final int tvLoadMore = 2131690786;
        public static final int tvRefresh = 2131690789;
    }

    public static final class layout {
        public static final int item_header = 2130968871;
        public static final int item_header_grid = 2130968872;
        public static final int layout_classic_footer = 2130968994;
        public static final int layout_navigation_header = 2130968995;
        public static final int layout_twitter_header = 2130968996;
    }

    public static final class mipmap {
        public static final int bg_viewpager = 2130903040;
        public static final int ic_done = 2130903041;
        public static final int ic_launcher = 2130903042;
        public static final int ic_menu = 2130903043;
        public static final int jd_people_0 = 2130903044;
        public static final int jd_people_1 = 2130903045;
        public static final int jd_people_2 = 2130903046;
        public static final int jd_people_3 = 2130903047;
        public static final int jd_speed = 2130903048;
        public static final int qq_refresh_success = 2130903049;
        public static final int twitter_pull_arrow = 2130903050;
        public static final int twitter_pull_arrow_white = 2130903051;
        public static final int yalantis_icon_1 = 2130903052;
        public static final int yalantis_icon_2 = 2130903053;
        public static final int yalantis_icon_3 = 2130903054;
        public static final int yalantis_phoenix_buildings = 2130903055;
        public static final int yalantis_phoenix_sky = 2130903056;
        public static final int yalantis_phoenix_sun = 2130903057;
    }

    public static final class string {
        public static final int app_name = 2131230992;
        public static final int swipe_complete = 2131231228;
        public static final int swipe_loading_more = 2131231229;
        public static final int swipe_release_to_load_more = 2131231230;
        public static final int swipe_to_load_more = 2131231231;
    }

    public static final class styleable {
        public static final int[] SwipeToLoadLayout = {R.attr.refresh_enabled, R.attr.load_more_enabled, R.attr.swipe_style, R.attr.refresh_trigger_offset, R.attr.load_more_trigger_offset, R.attr.refresh_final_drag_offset, R.attr.load_more_final_drag_offset, R.attr.release_to_refreshing_scrolling_duration, R.attr.refresh_complete_delay_duration, R.attr.refresh_complete_to_default_scrolling_duration, R.attr.default_to_refreshing_scrolling_duration, R.attr.release_to_loading_more_scrolling_duration, R.attr.load_more_complete_delay_duration, R.attr.load_more_complete_to_default_scrolling_duration, R.attr.default_to_loading_more_scrolling_duration};
        public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 14;
        public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 10;
        public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 12;
        public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 13;
        public static final int SwipeToLoadLayout_load_more_enabled = 1;
        public static final int SwipeToLoadLayout_load_more_final_drag_offset = 6;
        public static final int SwipeToLoadLayout_load_more_trigger_offset = 4;
        public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 8;
        public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 9;
        public static final int SwipeToLoadLayout_refresh_enabled = 0;
        public static final int SwipeToLoadLayout_refresh_final_drag_offset = 5;
        public static final int SwipeToLoadLayout_refresh_trigger_offset = 3;
        public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 11;
        public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 7;
        public static final int SwipeToLoadLayout_swipe_style = 2;
    }
}
