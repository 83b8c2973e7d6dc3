package io.element.android.libraries.designsystem;

public final class R {
  private R() { }

  public static final class drawable {
    public static int bg_migration=2131230842;
    public static int element_logo=2131230881;
    public static int ic_notification=2131231255;
    public static int ic_winner=2131231322;
    public static int onboarding_bg=2131231401;
    public static int pin=2131231402;
    public static int sample_avatar=2131231404;
    public static int sample_background=2131231405;
    public static int sample_map=2131231406;

    private drawable() {
      // Not called
    }
  }

  public static final class string {
    public static int dialog_unsaved_changes_description=2131886647;
    public static int dialog_unsaved_changes_description_android=2131886648;
    public static int dialog_unsaved_changes_title=2131886649;

    private string() {
      // Not called
    }
  }

}
