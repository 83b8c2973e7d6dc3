package io.element.android.features.knockrequests.impl;

public final class R {
    private R() {
    }

    public static final class plurals {
        public static int screen_room_multiple_knock_requests_title = 2131755042;

        private plurals() {
        }
    }

    public static final class string {
        public static int screen_knock_requests_list_accept_all_alert_confirm_button_title = 2131887517;
        public static int screen_knock_requests_list_accept_all_alert_description = 2131887518;
        public static int screen_knock_requests_list_accept_all_alert_title = 2131887519;
        public static int screen_knock_requests_list_accept_all_button_title = 2131887520;
        public static int screen_knock_requests_list_accept_all_failed_alert_description = 2131887521;
        public static int screen_knock_requests_list_accept_all_failed_alert_title = 2131887522;
        public static int screen_knock_requests_list_accept_all_loading_title = 2131887523;
        public static int screen_knock_requests_list_accept_failed_alert_description = 2131887524;
        public static int screen_knock_requests_list_accept_failed_alert_title = 2131887525;
        public static int screen_knock_requests_list_accept_loading_title = 2131887526;
        public static int screen_knock_requests_list_ban_alert_confirm_button_title = 2131887527;
        public static int screen_knock_requests_list_ban_alert_description = 2131887528;
        public static int screen_knock_requests_list_ban_alert_title = 2131887529;
        public static int screen_knock_requests_list_ban_loading_title = 2131887530;
        public static int screen_knock_requests_list_decline_alert_confirm_button_title = 2131887531;
        public static int screen_knock_requests_list_decline_alert_description = 2131887532;
        public static int screen_knock_requests_list_decline_alert_title = 2131887533;
        public static int screen_knock_requests_list_decline_and_ban_action_title = 2131887534;
        public static int screen_knock_requests_list_decline_failed_alert_description = 2131887535;
        public static int screen_knock_requests_list_decline_failed_alert_title = 2131887536;
        public static int screen_knock_requests_list_decline_loading_title = 2131887537;
        public static int screen_knock_requests_list_empty_state_description = 2131887538;
        public static int screen_knock_requests_list_empty_state_title = 2131887539;
        public static int screen_knock_requests_list_initial_loading_title = 2131887540;
        public static int screen_knock_requests_list_title = 2131887541;
        public static int screen_room_multiple_knock_requests_view_all_button_title = 2131887944;
        public static int screen_room_single_knock_request_accept_button_title = 2131887985;
        public static int screen_room_single_knock_request_title = 2131887986;
        public static int screen_room_single_knock_request_view_button_title = 2131887987;

        private string() {
        }
    }
}
