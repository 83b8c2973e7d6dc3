package io.element.android.features.deactivation.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int screen_deactivate_account_confirmation_dialog_content = 2131887403;

    public static int screen_deactivate_account_delete_all_messages = 2131887404;

    public static int screen_deactivate_account_delete_all_messages_notice = 2131887405;

    public static int screen_deactivate_account_description = 2131887406;

    public static int screen_deactivate_account_description_bold_part = 2131887407;

    public static int screen_deactivate_account_list_item_1 = 2131887408;

    public static int screen_deactivate_account_list_item_1_bold_part = 2131887409;

    public static int screen_deactivate_account_list_item_2 = 2131887410;

    public static int screen_deactivate_account_list_item_3 = 2131887411;

    public static int screen_deactivate_account_list_item_4 = 2131887412;

    public static int screen_deactivate_account_title = 2131887413;
  }
}
