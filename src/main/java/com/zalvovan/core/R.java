package com.zalvovan.core;

public final class R {
    public static final class drawable {
        public static final int nm_dialog_background = 2130837859;
        public static final int nm_dialog_left_button = 2130837860;
        public static final int nm_dialog_right_button = 2130837861;
        public static final int nm_network_error_character = 2130837951;
        public static final int nm_progress = 2130837979;
        public static final int nm_promotion_checkbox = 2130837980;
        public static final int nm_promotion_checkbox_checked = 2130837981;
        public static final int nm_promotion_checkbox_drawable = 2130837982;
        public static final int nm_promotion_close_button = 2130837983;
        public static final int nm_promotion_close_button_drawable = 2130837984;
        public static final int nm_promotion_close_button_pressed = 2130837985;
        public static final int nm_promotion_progressbar = 2130837986;
        public static final int nm_promotion_progressbar_1 = 2130837987;
        public static final int nm_promotion_progressbar_2 = 2130837988;
        public static final int nm_promotion_progressbar_3 = 2130837989;
        public static final int nm_promotion_progressbar_4 = 2130837990;
        public static final int nm_promotion_title_background = 2130837991;
    }

    public static final class dimen {
        public static final int uiview_gnb_height = 2131427486;
        public static final int uiview_gnb_left_button_width = 2131427487;
        public static final int uiview_gnb_right_button_width = 2131427488;
    }

    public static final class id {
        public static final int dialog_left_button = 2131362091;
        public static final int dialog_message_text = 2131362090;
        public static final int dialog_right_button = 2131362092;
        public static final int nm_promotion_bottom_layout = 2131362314;
        public static final int nm_promotion_checkbox = 2131362315;
        public static final int nm_promotion_closebutton = 2131362317;
        public static final int nm_promotion_error_layout = 2131362309;
        public static final int nm_promotion_framelayout = 2131362310;
        public static final int nm_promotion_imageview_layout = 2131362312;
        public static final int nm_promotion_layout = 2131362308;
        public static final int nm_promotion_link_webview_framelayout = 2131362313;
        public static final int nm_promotion_loading = 2131362318;
        public static final int nm_promotion_scrollview = 2131362311;
        public static final int nm_promotion_textview = 2131362316;
        public static final int nm_push_content = 2131362323;
        public static final int nm_push_content_image = 2131362325;
        public static final int nm_push_content_layout = 2131362321;
        public static final int nm_push_custom_notification = 2131362319;
        public static final int nm_push_icon_image = 2131362320;
        public static final int nm_push_time = 2131362324;
        public static final int nm_push_title = 2131362322;
    }

    public static final class layout {
        public static final int nm_confirm_dialog_no_titlebar = 2130968641;
        public static final int nm_network_error = 2130968669;
        public static final int nm_promotion_view = 2130968675;
        public static final int nm_push_custom_notification_folded_view = 2130968676;
        public static final int nm_push_custom_notification_unfolded_image_view = 2130968677;
        public static final int nm_push_custom_notification_unfolded_text_view = 2130968678;
    }

    public static final class string {
        public static final int nm_account_permission_denied = 2131296314;
        public static final int nm_account_permission_rationale = 2131296315;
        public static final int nm_failed_to_purchase = 2131296299;
        public static final int nm_promotion_not_show_today = 2131296300;
        public static final int nm_promotion_unexpected_error = 2131296301;
        public static final int nm_uiview_download_game_cancle = 2131296302;
        public static final int nm_uiview_download_game_confirm = 2131296303;
        public static final int nm_uiview_download_game_desc = 2131296304;
        public static final int nm_uiview_network_error = 2131296305;
        public static final int nm_uiview_ok = 2131296306;
        public static final int nm_uiview_start_game_cancle = 2131296307;
        public static final int nm_uiview_start_game_confirm = 2131296308;
        public static final int nm_uiview_start_game_desc = 2131296309;
        public static final int nm_uiview_upload_extension_error = 2131296310;
        public static final int nm_uiview_upload_size_error = 2131296311;
        public static final int push_close = 2131296312;
        public static final int push_run = 2131296313;
    }
}
