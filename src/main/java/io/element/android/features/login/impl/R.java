package io.element.android.features.login.impl;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ava_logo = 2131230839;
        public static int element_foss_logo = 2131230880;
        public static int element_pro_logo = 2131230882;

        private drawable() {
        }
    }

    public static final class raw {
        public static int keep = 2131820580;

        private raw() {
        }
    }

    public static final class string {
        public static int ava_change_phone = 2131886317;
        public static int ava_invalid_otp = 2131886318;
        public static int ava_invalid_phone = 2131886319;
        public static int ava_otp_action = 2131886320;
        public static int ava_otp_hint = 2131886321;
        public static int ava_otp_subtitle = 2131886322;
        public static int ava_otp_title = 2131886323;
        public static int ava_phone_action = 2131886324;
        public static int ava_phone_hint = 2131886325;
        public static int ava_phone_subtitle = 2131886326;
        public static int ava_phone_title = 2131886327;
        public static int error_account_already_logged_in = 2131886805;
        public static int error_account_already_logged_in_title = 2131886806;
        public static int error_account_creation_not_possible = 2131886807;
        public static int screen_account_provider_signin_title = 2131887185;
        public static int screen_change_account_provider_subtitle = 2131887298;
        public static int screen_change_server_error_element_pro_required_action_android = 2131887299;
        public static int screen_change_server_error_element_pro_required_message = 2131887300;
        public static int screen_change_server_error_element_pro_required_title = 2131887301;
        public static int screen_change_server_error_invalid_homeserver = 2131887302;
        public static int screen_change_server_error_invalid_well_known = 2131887303;
        public static int screen_change_server_error_no_sliding_sync_message = 2131887304;
        public static int screen_change_server_error_unauthorized_homeserver = 2131887305;
        public static int screen_change_server_error_unauthorized_homeserver_content = 2131887306;
        public static int screen_change_server_error_unauthorized_homeserver_title = 2131887307;
        public static int screen_change_server_form_notice = 2131887308;
        public static int screen_change_server_navigation_title_login = 2131887309;
        public static int screen_change_server_navigation_title_register = 2131887310;
        public static int screen_change_server_subtitle = 2131887311;
        public static int screen_change_server_textfield_footer_login = 2131887312;
        public static int screen_change_server_textfield_footer_register = 2131887313;
        public static int screen_change_server_textfield_header = 2131887314;
        public static int screen_change_server_textfield_placeholder = 2131887315;
        public static int screen_change_server_title = 2131887316;
        public static int screen_change_server_title_login = 2131887317;
        public static int screen_change_server_title_register = 2131887318;
        public static int screen_create_account_title = 2131887332;
        public static int screen_login_error_deactivated_account = 2131887595;
        public static int screen_login_error_invalid_credentials = 2131887596;
        public static int screen_login_error_invalid_user_id = 2131887597;
        public static int screen_login_error_refresh_tokens = 2131887598;
        public static int screen_login_error_unsupported_authentication = 2131887599;
        public static int screen_login_form_header = 2131887600;
        public static int screen_login_subtitle = 2131887601;
        public static int screen_login_title_with_homeserver = 2131887602;
        public static int screen_missing_key_backup_open_element_classic = 2131887641;
        public static int screen_missing_key_backup_step_1 = 2131887642;
        public static int screen_missing_key_backup_step_2_android = 2131887643;
        public static int screen_missing_key_backup_step_3_android = 2131887644;
        public static int screen_missing_key_backup_step_4 = 2131887645;
        public static int screen_missing_key_backup_step_5 = 2131887646;
        public static int screen_missing_key_backup_title = 2131887647;
        public static int screen_onboarding_add_account_subtitle = 2131887701;
        public static int screen_onboarding_add_account_title = 2131887702;
        public static int screen_onboarding_app_version = 2131887703;
        public static int screen_onboarding_checking_account = 2131887704;
        public static int screen_onboarding_sign_in_manually = 2131887705;
        public static int screen_onboarding_sign_in_to = 2131887706;
        public static int screen_onboarding_sign_in_with_qr_code = 2131887707;
        public static int screen_onboarding_sign_up = 2131887708;
        public static int screen_onboarding_welcome_back = 2131887709;
        public static int screen_onboarding_welcome_message = 2131887710;
        public static int screen_onboarding_welcome_title = 2131887711;
        public static int screen_qr_code_login_connecting_subtitle = 2131887721;
        public static int screen_qr_code_login_connection_note_secure_state_description = 2131887722;
        public static int screen_qr_code_login_connection_note_secure_state_list_header = 2131887723;
        public static int screen_qr_code_login_connection_note_secure_state_list_item_1 = 2131887724;
        public static int screen_qr_code_login_connection_note_secure_state_list_item_2 = 2131887725;
        public static int screen_qr_code_login_connection_note_secure_state_list_item_3 = 2131887726;
        public static int screen_qr_code_login_connection_note_secure_state_title = 2131887727;
        public static int screen_qr_code_login_device_code_subtitle = 2131887728;
        public static int screen_qr_code_login_device_code_title = 2131887729;
        public static int screen_qr_code_login_device_not_signed_in_scan_state_description = 2131887730;
        public static int screen_qr_code_login_device_not_signed_in_scan_state_subtitle = 2131887731;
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
        public static int screen_qr_code_login_initial_state_button_title = 2131887744;
        public static int screen_qr_code_login_initial_state_item_1 = 2131887745;
        public static int screen_qr_code_login_initial_state_item_2 = 2131887746;
        public static int screen_qr_code_login_initial_state_item_3 = 2131887747;
        public static int screen_qr_code_login_initial_state_item_3_action = 2131887748;
        public static int screen_qr_code_login_initial_state_item_4 = 2131887749;
        public static int screen_qr_code_login_initial_state_subtitle = 2131887750;
        public static int screen_qr_code_login_initial_state_title = 2131887751;
        public static int screen_qr_code_login_invalid_scan_state_description = 2131887752;
        public static int screen_qr_code_login_invalid_scan_state_retry_button = 2131887753;
        public static int screen_qr_code_login_invalid_scan_state_subtitle = 2131887754;
        public static int screen_qr_code_login_no_camera_permission_button = 2131887755;
        public static int screen_qr_code_login_no_camera_permission_state_description = 2131887756;
        public static int screen_qr_code_login_no_camera_permission_state_title = 2131887757;
        public static int screen_qr_code_login_scanning_state_title = 2131887758;
        public static int screen_qr_code_login_unknown_error_description = 2131887759;
        public static int screen_qr_code_login_verify_code_loading = 2131887760;
        public static int screen_qr_code_login_verify_code_subtitle = 2131887761;
        public static int screen_qr_code_login_verify_code_title = 2131887762;
        public static int screen_server_confirmation_message_login_matrix_dot_org = 2131888084;
        public static int screen_server_confirmation_title_picker_mode = 2131888085;

        private string() {
        }
    }
}
