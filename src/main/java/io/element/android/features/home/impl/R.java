package io.element.android.features.home.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int banner_battery_optimization_content_android = 2131886328;

    public static int banner_battery_optimization_submit_android = 2131886329;

    public static int banner_battery_optimization_title_android = 2131886330;

    public static int banner_new_sound_message = 2131886331;

    public static int banner_new_sound_title = 2131886332;

    public static int banner_set_up_recovery_content = 2131886333;

    public static int banner_set_up_recovery_submit = 2131886334;

    public static int banner_set_up_recovery_title = 2131886335;

    public static int banner_swipe_avatar_content = 2131886336;

    public static int banner_swipe_avatar_title = 2131886337;

    public static int confirm_recovery_key_banner_message = 2131886595;

    public static int confirm_recovery_key_banner_primary_button_title = 2131886596;

    public static int confirm_recovery_key_banner_secondary_button_title = 2131886597;

    public static int confirm_recovery_key_banner_title = 2131886598;

    public static int full_screen_intent_banner_message_android = 2131886905;

    public static int full_screen_intent_banner_title_android = 2131886906;

    public static int screen_home_tab_chats = 2131887447;

    public static int screen_home_tab_search = 2131887448;

    public static int screen_home_tab_spaces = 2131887449;

    public static int screen_invites_decline_chat_message = 2131887474;

    public static int screen_invites_decline_chat_title = 2131887475;

    public static int screen_invites_decline_direct_chat_message = 2131887476;

    public static int screen_invites_decline_direct_chat_title = 2131887477;

    public static int screen_invites_invited_you = 2131887478;

    public static int screen_migration_title = 2131887640;

    public static int screen_multi_account_announcement_action = 2131887651;

    public static int screen_multi_account_announcement_description = 2131887652;

    public static int screen_multi_account_announcement_title = 2131887653;

    public static int screen_roomlist_a11y_create_message = 2131888007;

    public static int screen_roomlist_clear_filters = 2131888008;

    public static int screen_roomlist_empty_message = 2131888009;

    public static int screen_roomlist_empty_title = 2131888010;

    public static int screen_roomlist_filter_favourites = 2131888011;

    public static int screen_roomlist_filter_favourites_empty_state_subtitle = 2131888012;

    public static int screen_roomlist_filter_favourites_empty_state_title = 2131888013;

    public static int screen_roomlist_filter_invites = 2131888014;

    public static int screen_roomlist_filter_invites_empty_state_title = 2131888015;

    public static int screen_roomlist_filter_low_priority = 2131888016;

    public static int screen_roomlist_filter_low_priority_empty_state_title = 2131888017;

    public static int screen_roomlist_filter_mention = 2131888018;

    public static int screen_roomlist_filter_mention_empty_state_title = 2131888019;

    public static int screen_roomlist_filter_mixed_empty_state_subtitle = 2131888020;

    public static int screen_roomlist_filter_mixed_empty_state_title = 2131888021;

    public static int screen_roomlist_filter_people = 2131888022;

    public static int screen_roomlist_filter_people_empty_state_title = 2131888023;

    public static int screen_roomlist_filter_rooms = 2131888024;

    public static int screen_roomlist_filter_rooms_empty_state_title = 2131888025;

    public static int screen_roomlist_filter_unreads = 2131888026;

    public static int screen_roomlist_filter_unreads_empty_state_title = 2131888027;

    public static int screen_roomlist_knock_event_sent_description = 2131888028;

    public static int screen_roomlist_main_space_title = 2131888029;

    public static int screen_roomlist_mark_as_read = 2131888030;

    public static int screen_roomlist_mark_as_unread = 2131888031;

    public static int screen_roomlist_tombstoned_room_description = 2131888032;

    public static int screen_roomlist_your_spaces = 2131888033;

    public static int screen_search_empty_state_message = 2131888034;

    public static int screen_search_empty_state_title = 2131888035;

    public static int screen_search_from_your_messages_header = 2131888036;

    public static int screen_search_history_limit_message = 2131888037;

    public static int screen_search_history_limit_title = 2131888038;

    public static int screen_search_messages_no_results_message = 2131888039;

    public static int screen_search_messages_no_results_title = 2131888040;

    public static int screen_search_no_results_message = 2131888041;

    public static int screen_search_recent_searches = 2131888042;

    public static int screen_search_tab_chats = 2131888043;

    public static int screen_search_tab_messages = 2131888044;

    public static int screen_space_list_empty_state_title = 2131888169;
  }
}
