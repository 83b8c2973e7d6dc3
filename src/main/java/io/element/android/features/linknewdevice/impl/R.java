package io.element.android.features.linknewdevice.impl;

public final class R {
    private R() {
    }

    public static final class string {
        public static int screen_link_new_device_desktop_scanning_title = 2131887560;
        public static int screen_link_new_device_desktop_step1 = 2131887561;
        public static int screen_link_new_device_desktop_step3 = 2131887562;
        public static int screen_link_new_device_desktop_submit = 2131887563;
        public static int screen_link_new_device_desktop_title = 2131887564;
        public static int screen_link_new_device_desktop_warning = 2131887565;
        public static int screen_link_new_device_enter_number_error_numbers_do_not_match = 2131887566;
        public static int screen_link_new_device_enter_number_notice = 2131887567;
        public static int screen_link_new_device_enter_number_subtitle = 2131887568;
        public static int screen_link_new_device_enter_number_title = 2131887569;
        public static int screen_link_new_device_error_app_not_supported_subtitle = 2131887570;
        public static int screen_link_new_device_error_app_not_supported_title = 2131887571;
        public static int screen_link_new_device_error_not_supported_subtitle = 2131887572;
        public static int screen_link_new_device_error_not_supported_title = 2131887573;
        public static int screen_link_new_device_error_request_cancelled_subtitle = 2131887574;
        public static int screen_link_new_device_error_request_cancelled_title = 2131887575;
        public static int screen_link_new_device_error_request_timeout_subtitle = 2131887576;
        public static int screen_link_new_device_error_request_timeout_title = 2131887577;
        public static int screen_link_new_device_mobile_step1 = 2131887578;
        public static int screen_link_new_device_mobile_step2 = 2131887579;
        public static int screen_link_new_device_mobile_step2_action = 2131887580;
        public static int screen_link_new_device_mobile_step3 = 2131887581;
        public static int screen_link_new_device_mobile_title = 2131887582;
        public static int screen_link_new_device_root_desktop_computer = 2131887583;
        public static int screen_link_new_device_root_loading_qr_code = 2131887584;
        public static int screen_link_new_device_root_mobile_device = 2131887585;
        public static int screen_link_new_device_root_title = 2131887586;
        public static int screen_link_new_device_wrong_number_subtitle = 2131887587;
        public static int screen_link_new_device_wrong_number_title = 2131887588;
        public static int screen_qr_code_login_connection_note_secure_state_description = 2131887722;
        public static int screen_qr_code_login_connection_note_secure_state_list_header = 2131887723;
        public static int screen_qr_code_login_connection_note_secure_state_list_item_1 = 2131887724;
        public static int screen_qr_code_login_connection_note_secure_state_list_item_2 = 2131887725;
        public static int screen_qr_code_login_connection_note_secure_state_list_item_3 = 2131887726;
        public static int screen_qr_code_login_connection_note_secure_state_title = 2131887727;
        public static int screen_qr_code_login_device_code_subtitle = 2131887728;
        public static int screen_qr_code_login_device_code_title = 2131887729;
        public static int screen_qr_code_login_error_cancelled_subtitle = 2131887732;
        public static int screen_qr_code_login_error_cancelled_title = 2131887733;
        public static int screen_qr_code_login_error_declined_subtitle = 2131887734;
        public static int screen_qr_code_login_error_declined_title = 2131887735;
        public static int screen_qr_code_login_error_device_already_signed_in_subtitle = 2131887736;
        public static int screen_qr_code_login_error_device_already_signed_in_title = 2131887737;
        public static int screen_qr_code_login_error_expired_subtitle = 2131887738;
        public static int screen_qr_code_login_error_expired_title = 2131887739;
        public static int screen_qr_code_login_error_linking_not_suported_subtitle = 2131887740;
        public static int screen_qr_code_login_error_linking_not_suported_title = 2131887741;
        public static int screen_qr_code_login_error_sliding_sync_not_supported_subtitle = 2131887742;
        public static int screen_qr_code_login_error_sliding_sync_not_supported_title = 2131887743;
        public static int screen_qr_code_login_invalid_scan_state_description = 2131887752;
        public static int screen_qr_code_login_invalid_scan_state_retry_button = 2131887753;
        public static int screen_qr_code_login_invalid_scan_state_subtitle = 2131887754;
        public static int screen_qr_code_login_no_camera_permission_state_description = 2131887756;
        public static int screen_qr_code_login_no_camera_permission_state_title = 2131887757;
        public static int screen_qr_code_login_unknown_error_description = 2131887759;
        public static int screen_qr_code_login_verify_code_loading = 2131887760;

        private string() {
        }
    }
}
