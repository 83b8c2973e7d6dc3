package io.element.android.libraries.troubleshoot.impl;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int screen_push_history_title = 2131887720;

    public static int troubleshoot_notifications_screen_action = 2131888337;

    public static int troubleshoot_notifications_screen_action_again = 2131888338;

    public static int troubleshoot_notifications_screen_failure = 2131888339;

    public static int troubleshoot_notifications_screen_notice = 2131888340;

    public static int troubleshoot_notifications_screen_quick_fix_action = 2131888341;

    public static int troubleshoot_notifications_screen_success = 2131888342;

    public static int troubleshoot_notifications_screen_title = 2131888343;

    public static int troubleshoot_notifications_screen_waiting = 2131888344;
  }
}
