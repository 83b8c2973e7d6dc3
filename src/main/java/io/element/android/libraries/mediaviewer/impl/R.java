package io.element.android.libraries.mediaviewer.impl;

public final class R {
  private R() { }

  public static final class drawable {
    public static int ic_apk_install=2131230968;

    private drawable() {
      // Not called
    }
  }

  public static final class string {
    public static int content_scanner_scanning=2131886601;
    public static int screen_media_browser_delete_confirmation_subtitle=2131887608;
    public static int screen_media_browser_delete_confirmation_title=2131887609;
    public static int screen_media_browser_download_error_message=2131887610;
    public static int screen_media_browser_files_empty_state_subtitle=2131887611;
    public static int screen_media_browser_files_empty_state_title=2131887612;
    public static int screen_media_browser_list_loading_files=2131887613;
    public static int screen_media_browser_list_loading_media=2131887614;
    public static int screen_media_browser_list_mode_files=2131887615;
    public static int screen_media_browser_list_mode_media=2131887616;
    public static int screen_media_browser_media_empty_state_subtitle=2131887617;
    public static int screen_media_browser_media_empty_state_title=2131887618;
    public static int screen_media_browser_title=2131887619;
    public static int screen_media_details_file_format=2131887620;
    public static int screen_media_details_filename=2131887621;
    public static int screen_media_details_no_more_files_to_show=2131887622;
    public static int screen_media_details_no_more_media_to_show=2131887623;
    public static int screen_media_details_title=2131887624;
    public static int screen_media_details_uploaded_by=2131887625;
    public static int screen_media_details_uploaded_on=2131887626;

    private string() {
      // Not called
    }
  }

}
