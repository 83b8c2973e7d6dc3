package io.element.android.libraries.permissions.api;

public final class R {
  private R() { }

  public static final class string {
    public static int dialog_allow_access=2131886630;
    public static int dialog_permission_camera=2131886637;
    public static int dialog_permission_generic=2131886638;
    public static int dialog_permission_microphone=2131886639;
    public static int dialog_permission_notification=2131886640;
    public static int screen_local_network_opt_in_subtitle=2131887592;
    public static int screen_local_network_opt_in_title=2131887593;

    private string() {
      // Not called
    }
  }

}
