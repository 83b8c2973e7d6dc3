package io.element.android.libraries.slashcommands.impl;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int slash_command_description_avatar = 2131888204;

    public static int slash_command_description_avatar_for_room = 2131888205;

    public static int slash_command_description_ban_user = 2131888206;

    public static int slash_command_description_confetti = 2131888207;

    public static int slash_command_description_crash_application = 2131888208;

    public static int slash_command_description_deop_user = 2131888209;

    public static int slash_command_description_devtools = 2131888210;

    public static int slash_command_description_discard_session = 2131888211;

    public static int slash_command_description_emote = 2131888212;

    public static int slash_command_description_ignore_user = 2131888213;

    public static int slash_command_description_invite_user = 2131888214;

    public static int slash_command_description_join_room = 2131888215;

    public static int slash_command_description_leave_room = 2131888216;

    public static int slash_command_description_lenny = 2131888217;

    public static int slash_command_description_nick = 2131888218;

    public static int slash_command_description_nick_for_room = 2131888219;

    public static int slash_command_description_op_user = 2131888220;

    public static int slash_command_description_plain = 2131888221;

    public static int slash_command_description_rainbow = 2131888222;

    public static int slash_command_description_rainbow_emote = 2131888223;

    public static int slash_command_description_remove_user = 2131888224;

    public static int slash_command_description_room_avatar = 2131888225;

    public static int slash_command_description_room_name = 2131888226;

    public static int slash_command_description_shrug = 2131888227;

    public static int slash_command_description_snow = 2131888228;

    public static int slash_command_description_spoiler = 2131888229;

    public static int slash_command_description_table_flip = 2131888230;

    public static int slash_command_description_topic = 2131888231;

    public static int slash_command_description_unban_user = 2131888232;

    public static int slash_command_description_unflip = 2131888233;

    public static int slash_command_description_unignore_user = 2131888234;

    public static int slash_command_description_upgrade_room = 2131888235;

    public static int slash_command_description_whois = 2131888236;

    public static int slash_command_error = 2131888237;

    public static int slash_command_error_discard_session_not_handled = 2131888238;

    public static int slash_command_not_supported_in_threads = 2131888239;

    public static int slash_command_parameters_error = 2131888240;

    public static int slash_command_unrecognized = 2131888241;
  }
}
