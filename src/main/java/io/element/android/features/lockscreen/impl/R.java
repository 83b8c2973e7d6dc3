package io.element.android.features.lockscreen.impl;

public final class R {
    private R() {
    }

    public static final class plurals {
        public static int screen_app_lock_subtitle = 2131755031;
        public static int screen_app_lock_subtitle_wrong_pin = 2131755032;

        private plurals() {
        }
    }

    public static final class string {
        public static int screen_app_lock_biometric_authentication = 2131887225;
        public static int screen_app_lock_biometric_unlock = 2131887226;
        public static int screen_app_lock_biometric_unlock_title_android = 2131887227;
        public static int screen_app_lock_confirm_biometric_authentication_android = 2131887228;
        public static int screen_app_lock_forgot_pin = 2131887229;
        public static int screen_app_lock_settings_change_pin = 2131887230;
        public static int screen_app_lock_settings_enable_biometric_unlock = 2131887231;
        public static int screen_app_lock_settings_remove_pin = 2131887232;
        public static int screen_app_lock_settings_remove_pin_alert_message = 2131887233;
        public static int screen_app_lock_settings_remove_pin_alert_title = 2131887234;
        public static int screen_app_lock_setup_biometric_unlock_allow_title = 2131887235;
        public static int screen_app_lock_setup_biometric_unlock_skip = 2131887236;
        public static int screen_app_lock_setup_biometric_unlock_subtitle = 2131887237;
        public static int screen_app_lock_setup_choose_pin = 2131887238;
        public static int screen_app_lock_setup_confirm_pin = 2131887239;
        public static int screen_app_lock_setup_pin_context = 2131887240;
        public static int screen_app_lock_setup_pin_forbidden_dialog_content = 2131887241;
        public static int screen_app_lock_setup_pin_forbidden_dialog_title = 2131887242;
        public static int screen_app_lock_setup_pin_mismatch_dialog_content = 2131887243;
        public static int screen_app_lock_setup_pin_mismatch_dialog_title = 2131887244;
        public static int screen_app_lock_signout_alert_message = 2131887245;
        public static int screen_app_lock_signout_alert_title = 2131887246;
        public static int screen_app_lock_use_biometric_android = 2131887247;
        public static int screen_app_lock_use_pin_android = 2131887248;
        public static int screen_signout_in_progress_dialog_content = 2131888147;

        private string() {
        }
    }
}
