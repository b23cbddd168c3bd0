package com.telsator.android.emojilib;

public final class R {
    public static final class drawable {
        public static final int face_delete_select=2130837818;
        public static final int icon_jw_chatting_from_bg_nor=2130837905;
        public static final int icon_jw_chatting_to_bg_nor=2130837906;
        public static final int icon_jw_emotion_del_nor=2130837907;
        public static final int icon_jw_emotion_del_prs=2130837908;
        public static final int icon_jw_face_index_nor=2130837909;
        public static final int icon_jw_face_index_prs=2130837910;
        public static final int icon_jw_msg_add_face_btn_nor=2130837911;
        public static final int icon_jw_portrait=2130837912;
        public static final int icon_jw_send_layou_bar=2130837913;
        public static final int icon_jw_send_message_edit_bg=2130837914;
        public static final int icon_jw_writting_bg=2130837915;
    }
    public static final class id {
        public static final int add_tool=2131690346;
        public static final int btnSend=2131690360;
        public static final int btn_to_face=2131690358;
        public static final int chatting_time_tv=2131690349;
        public static final int chatting_time_tv_layout=2131690348;
        public static final int content=2131690353;
        public static final int emoji_lv=2131690347;
        public static final int face_iv=2131690356;
        public static final int face_viewpager=2131690363;
        public static final int headTitle=2131690350;
        public static final int left=2131689577;
        public static final int msg_face_gv=2131690355;
        public static final int msg_face_index_view=2131690364;
        public static final int private_message_content=2131690352;
        public static final int send_tool_layout=2131690345;
        public static final int tool_center_layout=2131690361;
        public static final int tool_left_layout=2131690357;
        public static final int tool_right_layout=2131690359;
        public static final int txtMessage=2131690362;
        public static final int userFace=2131690354;
        public static final int user_logo_iv=2131690351;
    }
    public static final class layout {
        public static final int emoji_activity_main=2130968790;
        public static final int emoji_chatting_item_from=2130968791;
        public static final int emoji_chatting_item_to=2130968792;
        public static final int emoji_face_gridview=2130968793;
        public static final int emoji_face_item=2130968794;
        public static final int emoji_layout_send_msg=2130968795;
        public static final int emoji_msg_face_gridview=2130968796;
        public static final int emoji_send_msg_tool=2130968797;
    }
    public static final class style {
        public static final int AppBaseTheme=2131427332;
        public static final int AppTheme=2131427464;
    }
}
