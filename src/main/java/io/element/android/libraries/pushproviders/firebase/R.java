package io.element.android.libraries.pushproviders.firebase;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int default_web_client_id = 2131886629;

    public static int firebase_database_url = 2131886904;

    public static int gcm_defaultSenderId = 2131886907;

    public static int google_api_key = 2131886911;

    public static int google_app_id = 2131886912;

    public static int google_crash_reporting_api_key = 2131886913;

    public static int google_storage_bucket = 2131886914;

    public static int project_id = 2131887149;

    public static int troubleshoot_notifications_test_firebase_availability_description = 2131888368;

    public static int troubleshoot_notifications_test_firebase_availability_failure = 2131888369;

    public static int troubleshoot_notifications_test_firebase_availability_success = 2131888370;

    public static int troubleshoot_notifications_test_firebase_availability_title = 2131888371;

    public static int troubleshoot_notifications_test_firebase_token_description = 2131888372;

    public static int troubleshoot_notifications_test_firebase_token_failure = 2131888373;

    public static int troubleshoot_notifications_test_firebase_token_success = 2131888374;

    public static int troubleshoot_notifications_test_firebase_token_title = 2131888375;
  }
}
