package io.element.android.libraries.deeplink.impl;

public final class R {
  private R() { }

  public static final class string {
    public static int invite_friends_rich_title=2131886919;
    public static int invite_friends_text=2131886920;

    private string() {
      // Not called
    }
  }

}
