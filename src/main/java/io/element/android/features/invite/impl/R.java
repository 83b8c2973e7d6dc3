package io.element.android.features.invite.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int error_invalid_invite = 2131886815;

    public static int screen_decline_and_block_block_user_option_description = 2131887414;

    public static int screen_decline_and_block_block_user_option_title = 2131887415;

    public static int screen_decline_and_block_report_user_option_description = 2131887416;

    public static int screen_decline_and_block_report_user_reason_placeholder = 2131887417;

    public static int screen_decline_and_block_title = 2131887418;

    public static int screen_invites_decline_chat_message = 2131887474;

    public static int screen_invites_decline_chat_title = 2131887475;

    public static int screen_invites_decline_direct_chat_message = 2131887476;

    public static int screen_invites_decline_direct_chat_title = 2131887477;

    public static int screen_invites_invited_you = 2131887478;

    public static int screen_join_room_decline_and_block_alert_confirmation = 2131887486;

    public static int screen_join_room_decline_and_block_alert_message = 2131887487;

    public static int screen_join_room_decline_and_block_alert_title = 2131887488;

    public static int screen_join_room_decline_and_block_button_title = 2131887489;
  }
}
