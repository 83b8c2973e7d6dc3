package io.element.android.features.analytics.api;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int screen_analytics_settings_help_us_improve = 2131887221;

    public static int screen_analytics_settings_read_terms = 2131887222;

    public static int screen_analytics_settings_read_terms_content_link = 2131887223;

    public static int screen_analytics_settings_share_data = 2131887224;
  }
}
