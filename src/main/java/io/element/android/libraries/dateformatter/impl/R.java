package io.element.android.libraries.dateformatter.impl;

public final class R {
  private R() { }

  public static final class string {
    public static int common_date_date_at_time=2131886393;
    public static int common_date_this_month=2131886394;

    private string() {
      // Not called
    }
  }

}
