package io.element.android.features.logout.impl;

public final class R {
    private R() {
    }

    public static final class string {
        public static int screen_chat_backup_recovery_action_setup = 2131887330;
        public static int screen_signout_confirmation_dialog_content = 2131888144;
        public static int screen_signout_confirmation_dialog_submit = 2131888145;
        public static int screen_signout_confirmation_dialog_title = 2131888146;
        public static int screen_signout_in_progress_dialog_content = 2131888147;
        public static int screen_signout_key_backup_disabled_subtitle = 2131888148;
        public static int screen_signout_key_backup_disabled_title = 2131888149;
        public static int screen_signout_key_backup_offline_subtitle = 2131888150;
        public static int screen_signout_key_backup_offline_title = 2131888151;
        public static int screen_signout_key_backup_ongoing_subtitle = 2131888152;
        public static int screen_signout_key_backup_ongoing_title = 2131888153;
        public static int screen_signout_other_verified_device_dialog_content = 2131888154;
        public static int screen_signout_other_verified_device_dialog_title = 2131888155;
        public static int screen_signout_preference_item = 2131888156;
        public static int screen_signout_recovery_disabled_subtitle = 2131888157;
        public static int screen_signout_recovery_disabled_title = 2131888158;
        public static int screen_signout_save_recovery_key_action_check = 2131888159;
        public static int screen_signout_save_recovery_key_action_continue = 2131888160;
        public static int screen_signout_save_recovery_key_action_generate = 2131888161;
        public static int screen_signout_save_recovery_key_subtitle = 2131888162;
        public static int screen_signout_save_recovery_key_title = 2131888163;

        private string() {
        }
    }
}
