package io.element.android.libraries.accountselect.impl;

public final class R {
  private R() { }

  public static final class string {
    public static int screen_select_account_permalink_room_subtitle=2131888082;
    public static int screen_select_account_permalink_title=2131888083;

    private string() {
      // Not called
    }
  }

}
