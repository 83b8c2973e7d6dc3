package io.element.android.libraries.textcomposer;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int rich_text_editor_a11y_add_attachment = 2131887156;

    public static int rich_text_editor_a11y_add_emoji = 2131887157;

    public static int rich_text_editor_bullet_list = 2131887158;

    public static int rich_text_editor_close_formatting_options = 2131887159;

    public static int rich_text_editor_code_block = 2131887160;

    public static int rich_text_editor_composer_caption_placeholder = 2131887161;

    public static int rich_text_editor_composer_encrypted_placeholder = 2131887162;

    public static int rich_text_editor_composer_placeholder = 2131887163;

    public static int rich_text_editor_composer_unencrypted_placeholder = 2131887164;

    public static int rich_text_editor_create_link = 2131887165;

    public static int rich_text_editor_edit_link = 2131887166;

    public static int rich_text_editor_format_action = 2131887167;

    public static int rich_text_editor_format_bold = 2131887168;

    public static int rich_text_editor_format_italic = 2131887169;

    public static int rich_text_editor_format_state_disabled = 2131887170;

    public static int rich_text_editor_format_state_off = 2131887171;

    public static int rich_text_editor_format_state_on = 2131887172;

    public static int rich_text_editor_format_strikethrough = 2131887173;

    public static int rich_text_editor_format_underline = 2131887174;

    public static int rich_text_editor_full_screen_toggle = 2131887175;

    public static int rich_text_editor_indent = 2131887176;

    public static int rich_text_editor_inline_code = 2131887177;

    public static int rich_text_editor_link = 2131887178;

    public static int rich_text_editor_numbered_list = 2131887179;

    public static int rich_text_editor_open_compose_options = 2131887180;

    public static int rich_text_editor_quote = 2131887181;

    public static int rich_text_editor_remove_link = 2131887182;

    public static int rich_text_editor_unindent = 2131887183;

    public static int rich_text_editor_url_placeholder = 2131887184;

    public static int screen_media_upload_preview_caption_warning = 2131887629;

    public static int screen_room_voice_message_tooltip = 2131888006;
  }
}
