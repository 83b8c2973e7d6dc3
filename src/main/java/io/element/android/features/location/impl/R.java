package io.element.android.features.location.impl;

public final class R {
    private R() {
    }

    public static final class plurals {
        public static int screen_live_location_sheet_subtitle = 2131755036;

        private plurals() {
        }
    }

    public static final class string {
        public static int error_failed_loading_map = 2131886810;
        public static int error_failed_locating_user = 2131886812;
        public static int error_location_service_disabled_android = 2131886816;
        public static int error_missing_location_auth_android = 2131886818;
        public static int error_missing_location_rationale_android = 2131886819;
        public static int live_location_sharing_foreground_service_channel_title_android = 2131886930;
        public static int live_location_sharing_foreground_service_message_android = 2131886931;
        public static int live_location_sharing_foreground_service_title_android = 2131886932;
        public static int screen_live_location_sheet_nobody_sharing = 2131887589;
        public static int screen_live_location_sheet_sharing_live_location = 2131887590;
        public static int screen_live_location_sheet_title = 2131887591;
        public static int screen_share_location_live_location_disclaimer_title = 2131888129;
        public static int screen_share_location_live_location_duration_picker_title = 2131888130;
        public static int screen_share_location_live_location_missing_permissions = 2131888131;
        public static int screen_share_location_title = 2131888132;
        public static int screen_share_my_location_action = 2131888133;
        public static int screen_share_open_apple_maps = 2131888134;
        public static int screen_share_open_google_maps = 2131888135;
        public static int screen_share_open_osm_maps = 2131888136;
        public static int screen_share_this_location_action = 2131888137;
        public static int screen_sharing_location_option_sheet_title = 2131888138;
        public static int screen_static_location_sheet_timestamp_description = 2131888184;
        public static int screen_static_location_sheet_title = 2131888185;
        public static int screen_view_location_title = 2131888193;

        private string() {
        }
    }
}
