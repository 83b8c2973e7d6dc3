package io.element.android.x;

/** Contains the resources R classes for the app. */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int splashscreen_bg_dark = 0x7f060318;
    public static int splashscreen_bg_light = 0x7f060319;
  }

  public static final class drawable {
    private drawable() {}

    public static int transparent = 0x7f0802b7;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f1200eb;
    public static int login_redirect_scheme = 0x7f120356;
  }

  public static final class style {
    private style() {}

    public static int Theme_ElementX = 0x7f130275;
    public static int Theme_ElementX_Splash = 0x7f130276;
  }

  public static final class xml {
    private xml() {}

    public static int automotive_app_desc = 0x7f150000;
    public static int backup_rules = 0x7f150001;
    public static int data_extraction_rules = 0x7f150002;
    public static int file_providers = 0x7f150003;
    public static int locales_config = 0x7f150005;
    public static int network_security_config = 0x7f150006;
    public static int network_security_config_element = 0x7f150007;
    public static int shortcuts = 0x7f150009;
  }
}
