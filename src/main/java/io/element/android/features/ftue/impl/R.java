package io.element.android.features.ftue.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int screen_identity_confirmation_cannot_confirm = 2131887450;

    public static int screen_identity_confirmation_sign_out = 2131887451;

    public static int screen_identity_confirmation_subtitle = 2131887452;

    public static int screen_identity_confirmation_title = 2131887453;

    public static int screen_identity_confirmation_use_another_device = 2131887454;

    public static int screen_identity_confirmation_use_recovery_key = 2131887455;

    public static int screen_identity_confirmed_subtitle = 2131887456;

    public static int screen_identity_confirmed_title = 2131887457;

    public static int screen_identity_use_another_device = 2131887458;

    public static int screen_notification_optin_subtitle = 2131887654;

    public static int screen_notification_optin_title = 2131887655;
  }
}
