package io.element.android.features.messages.impl;

public final class R {
    private R() {
    }

    public static final class plurals {
        public static int screen_image_edition_a11y_rotation_state = 2131755034;
        public static int screen_pinned_timeline_screen_title = 2131755037;
        public static int screen_room_messages_forwarded = 2131755041;
        public static int screen_room_selection_count = 2131755043;
        public static int screen_room_timeline_reaction_a11y = 2131755044;
        public static int screen_room_timeline_reaction_including_you_a11y = 2131755045;
        public static int screen_room_timeline_redacted_messages = 2131755046;
        public static int screen_room_timeline_state_changes = 2131755047;
        public static int screen_room_typing_many_members = 2131755048;
        public static int screen_room_typing_notification = 2131755049;
        public static int screen_timeline_active_call_joined_count = 2131755051;

        private plurals() {
        }
    }

    public static final class string {
        public static int common_unable_to_decrypt = 2131886561;
        public static int common_unable_to_decrypt_insecure_device = 2131886562;
        public static int common_unable_to_decrypt_no_access = 2131886563;
        public static int common_unable_to_decrypt_verification_violation = 2131886564;
        public static int crypto_event_authenticity_mismatched_sender = 2131886607;
        public static int crypto_event_authenticity_not_guaranteed = 2131886608;
        public static int crypto_event_authenticity_previously_verified = 2131886609;
        public static int crypto_event_authenticity_sent_in_clear = 2131886610;
        public static int crypto_event_authenticity_unknown_device = 2131886611;
        public static int crypto_event_authenticity_unsigned_device = 2131886612;
        public static int crypto_event_authenticity_unverified_identity = 2131886613;
        public static int crypto_event_key_forwarded_known_profile_dialog_content = 2131886614;
        public static int crypto_event_key_forwarded_unknown_profile_dialog_content = 2131886615;
        public static int crypto_identity_change_pin_violation_new = 2131886621;
        public static int crypto_identity_change_pin_violation_new_user_id = 2131886622;
        public static int crypto_identity_change_verification_violation_new = 2131886624;
        public static int dialog_confirm_link_message = 2131886631;
        public static int dialog_confirm_link_title = 2131886632;
        public static int dialog_file_too_large_to_upload_subtitle = 2131886635;
        public static int dialog_file_too_large_to_upload_title = 2131886636;
        public static int dialog_video_quality_selector_subtitle_file_size = 2131886650;
        public static int dialog_video_quality_selector_subtitle_no_file_size = 2131886651;
        public static int error_failed_loading_messages = 2131886811;
        public static int error_failed_uploading_voice_message = 2131886813;
        public static int error_missing_microphone_voice_rationale_android = 2131886820;
        public static int error_sending_failure_invalid_mime_type = 2131886825;
        public static int error_sending_failure_missing_media_content = 2131886826;
        public static int error_sending_failure_other = 2131886827;
        public static int error_sending_failure_sending_from_unverified_device = 2131886828;
        public static int error_sending_failure_unknown = 2131886829;
        public static int screen_image_edition_a11y_flip_image_horizontally = 2131887459;
        public static int screen_image_edition_a11y_flip_image_horizontally_state_flipped = 2131887460;
        public static int screen_image_edition_a11y_flip_image_horizontally_state_original = 2131887461;
        public static int screen_image_edition_a11y_flip_image_vertically = 2131887462;
        public static int screen_image_edition_a11y_flip_image_vertically_state_flipped = 2131887463;
        public static int screen_image_edition_a11y_flip_image_vertically_state_original = 2131887464;
        public static int screen_image_edition_a11y_rotate_to_the_left = 2131887465;
        public static int screen_image_edition_title = 2131887466;
        public static int screen_media_upload_preview_a11y_draw = 2131887628;
        public static int screen_media_upload_preview_caption_warning = 2131887629;
        public static int screen_media_upload_preview_change_video_quality_prompt = 2131887630;
        public static int screen_media_upload_preview_error_could_not_be_uploaded = 2131887631;
        public static int screen_media_upload_preview_error_failed_processing = 2131887632;
        public static int screen_media_upload_preview_error_failed_sending = 2131887633;
        public static int screen_media_upload_preview_error_too_large_message = 2131887634;
        public static int screen_media_upload_preview_error_too_large_title = 2131887635;
        public static int screen_media_upload_preview_item_count = 2131887636;
        public static int screen_media_upload_preview_optimize_image_quality_title = 2131887637;
        public static int screen_media_upload_preview_processing = 2131887638;
        public static int screen_media_upload_preview_title = 2131887639;
        public static int screen_pinned_timeline_empty_state_description = 2131887712;
        public static int screen_pinned_timeline_empty_state_headline = 2131887713;
        public static int screen_pinned_timeline_screen_title_empty = 2131887714;
        public static int screen_report_content_block_user = 2131887794;
        public static int screen_report_content_block_user_hint = 2131887795;
        public static int screen_report_content_explanation = 2131887796;
        public static int screen_report_content_hint = 2131887797;
        public static int screen_resolve_send_failure_changed_identity_primary_button_title = 2131887812;
        public static int screen_resolve_send_failure_changed_identity_subtitle = 2131887813;
        public static int screen_resolve_send_failure_changed_identity_title = 2131887814;
        public static int screen_resolve_send_failure_unsigned_device_primary_button_title = 2131887815;
        public static int screen_resolve_send_failure_unsigned_device_subtitle = 2131887816;
        public static int screen_resolve_send_failure_unsigned_device_title = 2131887817;
        public static int screen_resolve_send_failure_you_unsigned_device_subtitle = 2131887818;
        public static int screen_resolve_send_failure_you_unsigned_device_title = 2131887819;
        public static int screen_room_attachment_source_camera = 2131887821;
        public static int screen_room_attachment_source_camera_photo = 2131887822;
        public static int screen_room_attachment_source_camera_video = 2131887823;
        public static int screen_room_attachment_source_files = 2131887824;
        public static int screen_room_attachment_source_gallery = 2131887825;
        public static int screen_room_attachment_source_location = 2131887826;
        public static int screen_room_attachment_source_poll = 2131887827;
        public static int screen_room_attachment_text_formatting = 2131887828;
        public static int screen_room_confirm_removal_reason_label = 2131887868;
        public static int screen_room_confirm_removal_reason_placeholder = 2131887869;
        public static int screen_room_confirm_removal_reason_supporting_text = 2131887870;
        public static int screen_room_confirm_removal_title = 2131887871;
        public static int screen_room_encrypted_history_banner = 2131887907;
        public static int screen_room_encrypted_history_banner_unverified = 2131887908;
        public static int screen_room_invite_again_alert_message = 2131887913;
        public static int screen_room_invite_again_alert_title = 2131887914;
        public static int screen_room_maximum_messages_selected = 2131887916;
        public static int screen_room_mentions_at_room_subtitle = 2131887942;
        public static int screen_room_mentions_at_room_title = 2131887943;
        public static int screen_room_permalink_same_room_android = 2131887960;
        public static int screen_room_pinned_banner_indicator = 2131887961;
        public static int screen_room_pinned_banner_indicator_description = 2131887962;
        public static int screen_room_pinned_banner_loading_description = 2131887963;
        public static int screen_room_pinned_banner_view_all_button_title = 2131887964;
        public static int screen_room_retry_send_menu_send_again_action = 2131887965;
        public static int screen_room_retry_send_menu_title = 2131887966;
        public static int screen_room_timeline_add_reaction = 2131887988;
        public static int screen_room_timeline_beginning_of_room = 2131887989;
        public static int screen_room_timeline_beginning_of_room_no_name = 2131887990;
        public static int screen_room_timeline_legacy_call = 2131887991;
        public static int screen_room_timeline_less_reactions = 2131887992;
        public static int screen_room_timeline_message_copied = 2131887993;
        public static int screen_room_timeline_no_permission_to_post = 2131887994;
        public static int screen_room_timeline_reaction_you_a11y = 2131887995;
        public static int screen_room_timeline_reactions_show_less = 2131887996;
        public static int screen_room_timeline_reactions_show_more = 2131887997;
        public static int screen_room_timeline_reactions_show_reactions_summary = 2131887998;
        public static int screen_room_timeline_read_marker_title = 2131887999;
        public static int screen_room_timeline_tombstoned_room_action = 2131888000;
        public static int screen_room_timeline_tombstoned_room_message = 2131888001;
        public static int screen_room_timeline_upgraded_room_action = 2131888002;
        public static int screen_room_timeline_upgraded_room_message = 2131888003;
        public static int screen_room_typing_two_members = 2131888005;
        public static int screen_timeline_item_menu_send_failure_changed_identity = 2131888186;
        public static int screen_timeline_item_menu_send_failure_unsigned_device = 2131888187;
        public static int screen_timeline_item_menu_send_failure_you_unsigned_device = 2131888188;
        public static int screen_timeline_sample_answer = 2131888189;
        public static int screen_timeline_sample_question = 2131888190;
        public static int screen_timeline_sample_recipient = 2131888191;
        public static int screen_timeline_sample_sender = 2131888192;
        public static int timeline_decryption_failure_historical_event_no_key_backup = 2131888327;
        public static int timeline_decryption_failure_historical_event_unverified_device = 2131888328;
        public static int timeline_decryption_failure_historical_event_user_not_joined = 2131888329;
        public static int timeline_decryption_failure_unable_to_decrypt = 2131888330;
        public static int timeline_decryption_failure_withheld_unverified = 2131888331;

        private string() {
        }
    }
}
