package io.element.android.features.invitepeople.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int screen_invite_users_already_a_member = 2131887468;

    public static int screen_invite_users_already_invited = 2131887469;

    public static int screen_invite_users_confirm_dialog_subtitle_multiple_users = 2131887470;

    public static int screen_invite_users_confirm_dialog_subtitle_one_user = 2131887471;

    public static int screen_invite_users_confirm_dialog_title_mutiple_users = 2131887472;

    public static int screen_invite_users_confirm_dialog_title_one_user = 2131887473;
  }
}
