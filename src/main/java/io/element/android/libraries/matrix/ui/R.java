package io.element.android.libraries.matrix.ui;

public final class R {
  private R() { }

  public static final class string {
    public static int content_scanner_not_found=2131886599;
    public static int content_scanner_not_found_title=2131886600;
    public static int error_room_address_already_exists=2131886823;
    public static int error_room_address_invalid_symbols=2131886824;
    public static int screen_bottom_sheet_create_dm_confirmation_button_title=2131887254;
    public static int screen_bottom_sheet_create_dm_message=2131887255;
    public static int screen_bottom_sheet_create_dm_title=2131887256;
    public static int screen_bottom_sheet_create_dm_unknown_user_content=2131887257;
    public static int screen_bottom_sheet_create_dm_unknown_user_title=2131887258;
    public static int screen_invites_invited_you=2131887478;
    public static int screen_space_list_description=2131888167;
    public static int screen_space_list_details=2131888168;
    public static int screen_space_list_title=2131888171;

    private string() {
      // Not called
    }
  }

}
