package io.element.android.libraries.push.impl;

public final class R {
  private R() { }

  public static final class plurals {
    public static int notification_compat_summary_title=2131755025;
    public static int notification_fallback_n_content=2131755026;
    public static int notification_gallery_body=2131755027;
    public static int notification_unread_notified_messages=2131755028;
    public static int notification_unread_notified_messages_in_room_rooms=2131755029;
    public static int troubleshoot_notifications_test_blocked_users_result_some=2131755052;

    private plurals() {
      // Not called
    }
  }

  public static final class raw {
    public static int element_fade=2131820562;
    public static int message=2131820581;

    private raw() {
      // Not called
    }
  }

  public static final class string {
    public static int notification_channel_call=2131887112;
    public static int notification_channel_listening_for_events=2131887113;
    public static int notification_channel_noisy=2131887114;
    public static int notification_channel_ringing_calls=2131887115;
    public static int notification_channel_silent=2131887116;
    public static int notification_error_unified_push_unregistered_android=2131887117;
    public static int notification_incoming_audio_call=2131887118;
    public static int notification_incoming_call=2131887119;
    public static int notification_inline_reply_failed=2131887120;
    public static int notification_invite_body=2131887121;
    public static int notification_invite_body_with_sender=2131887122;
    public static int notification_knock_request_body=2131887123;
    public static int notification_live_location_started_body=2131887124;
    public static int notification_mentioned_you_body=2131887125;
    public static int notification_reaction_body=2131887126;
    public static int notification_room_action_mark_as_read=2131887127;
    public static int notification_room_action_quick_reply=2131887128;
    public static int notification_room_invite_body=2131887129;
    public static int notification_room_invite_body_with_sender=2131887130;
    public static int notification_sender_me=2131887131;
    public static int notification_sender_mention_reply=2131887132;
    public static int notification_space_invite_body=2131887133;
    public static int notification_space_invite_body_with_sender=2131887134;
    public static int notification_test_push_notification_content=2131887135;
    public static int notification_thread_in_room=2131887136;
    public static int notification_ticker_text_dm=2131887137;
    public static int notification_ticker_text_group=2131887138;
    public static int notification_unread_notified_messages_and_invitation=2131887139;
    public static int notification_unread_notified_messages_in_room=2131887140;
    public static int notification_unread_notified_messages_in_room_and_invitation=2131887141;
    public static int push_distributor_background_sync_android=2131887150;
    public static int push_distributor_firebase_android=2131887151;
    public static int push_no_valid_google_play_services_apk_android=2131887152;
    public static int troubleshoot_notifications_test_blocked_users_description=2131888345;
    public static int troubleshoot_notifications_test_blocked_users_quick_fix=2131888346;
    public static int troubleshoot_notifications_test_blocked_users_result_none=2131888347;
    public static int troubleshoot_notifications_test_blocked_users_title=2131888348;
    public static int troubleshoot_notifications_test_current_push_provider_description=2131888351;
    public static int troubleshoot_notifications_test_current_push_provider_failure=2131888352;
    public static int troubleshoot_notifications_test_current_push_provider_failure_distributor_not_found=2131888353;
    public static int troubleshoot_notifications_test_current_push_provider_failure_no_distributor=2131888354;
    public static int troubleshoot_notifications_test_current_push_provider_success=2131888355;
    public static int troubleshoot_notifications_test_current_push_provider_success_with_distributor=2131888356;
    public static int troubleshoot_notifications_test_current_push_provider_title=2131888357;
    public static int troubleshoot_notifications_test_detect_push_provider_description=2131888358;
    public static int troubleshoot_notifications_test_detect_push_provider_failure=2131888359;
    public static int troubleshoot_notifications_test_detect_push_provider_success_2=2131888360;
    public static int troubleshoot_notifications_test_detect_push_provider_title=2131888361;
    public static int troubleshoot_notifications_test_display_notification_description=2131888362;
    public static int troubleshoot_notifications_test_display_notification_failure=2131888363;
    public static int troubleshoot_notifications_test_display_notification_permission_failure=2131888364;
    public static int troubleshoot_notifications_test_display_notification_success=2131888365;
    public static int troubleshoot_notifications_test_display_notification_title=2131888366;
    public static int troubleshoot_notifications_test_display_notification_waiting=2131888367;
    public static int troubleshoot_notifications_test_push_loop_back_description=2131888376;
    public static int troubleshoot_notifications_test_push_loop_back_failure_1=2131888377;
    public static int troubleshoot_notifications_test_push_loop_back_failure_2=2131888378;
    public static int troubleshoot_notifications_test_push_loop_back_failure_3=2131888379;
    public static int troubleshoot_notifications_test_push_loop_back_failure_4=2131888380;
    public static int troubleshoot_notifications_test_push_loop_back_failure_rate_limit=2131888381;
    public static int troubleshoot_notifications_test_push_loop_back_success=2131888382;
    public static int troubleshoot_notifications_test_push_loop_back_title=2131888383;

    private string() {
      // Not called
    }
  }

  public static final class xml {
    public static int notifications_provider_paths=2132082696;

    private xml() {
      // Not called
    }
  }

}
