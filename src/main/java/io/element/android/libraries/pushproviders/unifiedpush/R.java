package io.element.android.libraries.pushproviders.unifiedpush;

public final class R {
  private R() {}

  public static final class plurals {
    private plurals() {}

    public static int troubleshoot_notifications_test_unified_push_success = 2131755053;
  }

  public static final class string {
    private string() {}

    public static int troubleshoot_notifications_test_unified_push_description = 2131888384;

    public static int troubleshoot_notifications_test_unified_push_failure = 2131888385;

    public static int troubleshoot_notifications_test_unified_push_title = 2131888386;
  }
}
