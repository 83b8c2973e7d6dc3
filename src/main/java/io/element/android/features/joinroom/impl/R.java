package io.element.android.features.joinroom.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int screen_join_room_ban_by_message = 2131887479;

    public static int screen_join_room_ban_message = 2131887480;

    public static int screen_join_room_ban_reason = 2131887481;

    public static int screen_join_room_cancel_knock_action = 2131887482;

    public static int screen_join_room_cancel_knock_alert_confirmation = 2131887483;

    public static int screen_join_room_cancel_knock_alert_description = 2131887484;

    public static int screen_join_room_cancel_knock_alert_title = 2131887485;

    public static int screen_join_room_decline_and_block_alert_confirmation = 2131887486;

    public static int screen_join_room_decline_and_block_alert_message = 2131887487;

    public static int screen_join_room_decline_and_block_alert_title = 2131887488;

    public static int screen_join_room_decline_and_block_button_title = 2131887489;

    public static int screen_join_room_fail_message = 2131887490;

    public static int screen_join_room_fail_reason = 2131887491;

    public static int screen_join_room_forget_action = 2131887492;

    public static int screen_join_room_invite_required_message = 2131887493;

    public static int screen_join_room_invited_by = 2131887494;

    public static int screen_join_room_join_action = 2131887495;

    public static int screen_join_room_join_restricted_message = 2131887496;

    public static int screen_join_room_knock_action = 2131887497;

    public static int screen_join_room_knock_message_characters_count = 2131887498;

    public static int screen_join_room_knock_message_description = 2131887499;

    public static int screen_join_room_knock_sent_description = 2131887500;

    public static int screen_join_room_knock_sent_title = 2131887501;

    public static int screen_join_room_loading_alert_message = 2131887502;

    public static int screen_join_room_loading_alert_title = 2131887503;

    public static int screen_join_room_space_not_supported_description = 2131887504;

    public static int screen_join_room_space_not_supported_title = 2131887505;

    public static int screen_join_room_subtitle_knock = 2131887506;

    public static int screen_join_room_subtitle_no_preview = 2131887507;

    public static int screen_join_room_title_knock = 2131887508;

    public static int screen_join_room_title_no_preview = 2131887509;
  }
}
