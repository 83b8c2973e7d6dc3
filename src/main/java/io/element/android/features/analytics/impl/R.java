package io.element.android.features.analytics.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int screen_analytics_prompt_data_usage = 2131887214;

    public static int screen_analytics_prompt_help_us_improve = 2131887215;

    public static int screen_analytics_prompt_read_terms = 2131887216;

    public static int screen_analytics_prompt_read_terms_content_link = 2131887217;

    public static int screen_analytics_prompt_settings = 2131887218;

    public static int screen_analytics_prompt_third_party_sharing = 2131887219;

    public static int screen_analytics_prompt_title = 2131887220;
  }
}
