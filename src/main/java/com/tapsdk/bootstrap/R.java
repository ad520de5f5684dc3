package com.tapsdk.bootstrap;

public final class R {
    private R() {}

    public static final class anim {
        public static final int tds_anim_loading = 2130771968;

        public static final int tds_common_anim_loading = 2130771969;

        public static final int tds_common_slide_sheet_land_slide_in = 2130771970;

        public static final int tds_common_slide_sheet_land_slide_out = 2130771971;

        public static final int tds_common_slide_sheet_port_slide_in = 2130771972;

        public static final int tds_common_slide_sheet_port_slide_out = 2130771973;

        private anim() {}
    }

    public static final class dimen {
        public static final int tds_user_center_width = 2131034132;

        private dimen() {}
    }

    public static final class drawable {
        public static final int cancel = 2131099651;

        public static final int tds_btn_close = 2131099669;

        public static final int tds_common_alert_negative_gray_bg = 2131099670;

        public static final int tds_common_alert_positive_bg = 2131099671;

        public static final int tds_common_bg_gray_radius_8dp = 2131099672;

        public static final int tds_common_bg_toast = 2131099673;

        public static final int tds_common_bg_white_radius_8dp = 2131099674;

        public static final int tds_common_btn_close = 2131099675;

        public static final int tds_common_ic_avatar_default = 2131099676;

        public static final int tds_common_ic_preloading_avatar = 2131099677;

        public static final int tds_common_ic_refresh = 2131099678;

        public static final int tds_common_loading_toast = 2131099679;

        public static final int tds_common_permission_alert_bg = 2131099680;

        public static final int tds_common_permission_close = 2131099681;

        public static final int tds_common_permission_positive_bg = 2131099682;

        public static final int tds_common_permission_top = 2131099683;

        public static final int tds_divider_usercenter = 2131099684;

        public static final int tds_ic_avatar_default = 2131099685;

        public static final int tds_ic_logout = 2131099686;

        public static final int tds_ic_logout_close = 2131099687;

        public static final int tds_ic_moment = 2131099688;

        public static final int tds_ic_paste = 2131099689;

        public static final int tds_ic_preloading_avatar = 2131099690;

        public static final int tds_ic_refresh = 2131099691;

        public static final int tds_ic_right_arrow = 2131099692;

        public static final int tds_ic_tap_logo_mini = 2131099693;

        public static final int tds_loading_toast = 2131099694;

        private drawable() {}
    }

    public static final class id {
        public static final int avatarRoundImageView = 2131165190;

        public static final int close = 2131165193;

        public static final int closeButton = 2131165194;

        public static final int closeWindowImageView = 2131165195;

        public static final int componentIconImageView = 2131165196;

        public static final int componentNameTextView = 2131165197;

        public static final int container = 2131165198;

        public static final int fl_toast_loading = 2131165212;

        public static final int iv_permission_close = 2131165218;

        public static final int iv_toast_loading = 2131165219;

        public static final int logoutAlertContentLinearLayout = 2131165222;

        public static final int logoutImageView = 2131165223;

        public static final int preLoadingLinearLayout = 2131165228;

        public static final int progress = 2131165229;

        public static final int refreshAreaLinearLayout = 2131165230;

        public static final int refreshMessageTextView = 2131165231;

        public static final int rightArrowImageView = 2131165232;

        public static final int rl_permission_top = 2131165235;

        public static final int sdk_fg_container = 2131165236;

        public static final int tapIconImageView = 2131165238;

        public static final int taptap_sdk_container = 2131165239;

        public static final int tdsComponentsRecyclerView = 2131165240;

        public static final int tds_common_tag_unhandled_key_event_manager = 2131165241;

        public static final int tds_common_tag_unhandled_key_listeners = 2131165242;

        public static final int trickView = 2131165247;

        public static final int tv_alert_button_container = 2131165248;

        public static final int tv_alert_confirm_content = 2131165249;

        public static final int tv_alert_confirm_title = 2131165250;

        public static final int tv_alert_negative = 2131165251;

        public static final int tv_alert_positive = 2131165252;

        public static final int tv_permission_content = 2131165253;

        public static final int tv_permission_setting = 2131165254;

        public static final int tv_permission_title = 2131165255;

        public static final int tv_toast_message = 2131165256;

        public static final int userCenterLinearLayout = 2131165257;

        public static final int userInfoAreaLinearLayout = 2131165258;

        public static final int userNameTextView = 2131165259;

        public static final int v_divider = 2131165260;

        public static final int web_container = 2131165261;

        public static final int webview = 2131165262;

        private id() {}
    }

    public static final class layout {
        public static final int bootstrap_itemview_usercomponent = 2131296256;

        public static final int bootstrap_logout_alert_content = 2131296257;

        public static final int bootstrap_view_usercenter = 2131296258;

        public static final int bootstrap_view_usercenter_preloading = 2131296259;

        public static final int bootstrap_view_usercenter_user_info_area = 2131296260;

        public static final int fragment_login = 2131296261;

        public static final int fragment_webview_login = 2131296262;

        public static final int sdk_activity_container = 2131296270;

        public static final int tds_common_permission_forward_setting = 2131296271;

        public static final int tds_common_view_alert = 2131296272;

        public static final int tds_common_view_preloading = 2131296273;

        public static final int tds_common_view_refresh_area = 2131296274;

        public static final int tds_common_view_toast = 2131296275;

        public static final int tds_common_view_toast_message = 2131296276;

        private layout() {}
    }

    public static final class style {
        public static final int bootstrap_DialogTheme = 2131558410;

        public static final int tds_common_DialogTheme = 2131558411;

        public static final int tds_common_animation_slideSheetDialog_landscape = 2131558412;

        public static final int tds_common_animation_slideSheetDialog_portrait = 2131558413;

        public static final int tds_common_permission_dialog = 2131558414;

        private style() {}
    }
}
