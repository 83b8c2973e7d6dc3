package io.element.android.call.ui;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_element_call_advanced_settings = 2131231214;

    public static int ic_element_call_bluetooth_output = 2131231215;

    public static int ic_element_call_check = 2131231216;

    public static int ic_element_call_chevron_right = 2131231217;

    public static int ic_element_call_close = 2131231218;

    public static int ic_element_call_collapse = 2131231219;

    public static int ic_element_call_end_call = 2131231220;

    public static int ic_element_call_error_solid = 2131231221;

    public static int ic_element_call_headphones_solid = 2131231222;

    public static int ic_element_call_info_solid = 2131231223;

    public static int ic_element_call_key_off_solid = 2131231224;

    public static int ic_element_call_mic_off_solid = 2131231225;

    public static int ic_element_call_mic_on_solid = 2131231226;

    public static int ic_element_call_overflow_vertical = 2131231231;

    public static int ic_element_call_preferences = 2131231232;

    public static int ic_element_call_raised_hand_solid = 2131231233;

    public static int ic_element_call_reaction_solid = 2131231234;

    public static int ic_element_call_settings_solid = 2131231235;

    public static int ic_element_call_share_screen = 2131231236;

    public static int ic_element_call_share_screen_solid = 2131231237;

    public static int ic_element_call_spinner = 2131231238;

    public static int ic_element_call_switch_camera_solid = 2131231239;

    public static int ic_element_call_user_profile = 2131231240;

    public static int ic_element_call_video_call_off_solid = 2131231241;

    public static int ic_element_call_video_call_solid = 2131231242;

    public static int ic_element_call_voice_call_solid = 2131231243;

    public static int ic_element_call_volume_off_solid = 2131231244;

    public static int ic_element_call_volume_on_solid = 2131231245;
  }

  public static final class string {
    private string() {
    }

    public static int element_call_a11y_audio_output = 2131886655;

    public static int element_call_a11y_back_camera = 2131886656;

    public static int element_call_a11y_calling = 2131886657;

    public static int element_call_a11y_camera_off = 2131886658;

    public static int element_call_a11y_camera_on = 2131886659;

    public static int element_call_a11y_corner_bottom_left = 2131886660;

    public static int element_call_a11y_corner_bottom_right = 2131886661;

    public static int element_call_a11y_corner_top_left = 2131886662;

    public static int element_call_a11y_corner_top_right = 2131886663;

    public static int element_call_a11y_enter_fullscreen = 2131886664;

    public static int element_call_a11y_exit_fullscreen = 2131886665;

    public static int element_call_a11y_front_camera = 2131886666;

    public static int element_call_a11y_hand_raised_position = 2131886667;

    public static int element_call_a11y_hand_raised_state = 2131886668;

    public static int element_call_a11y_hang_up = 2131886669;

    public static int element_call_a11y_lower_hand = 2131886670;

    public static int element_call_a11y_media_connecting = 2131886671;

    public static int element_call_a11y_media_key_invalid = 2131886672;

    public static int element_call_a11y_media_keys_missing = 2131886673;

    public static int element_call_a11y_media_not_encrypted = 2131886674;

    public static int element_call_a11y_media_reconnecting = 2131886675;

    public static int element_call_a11y_media_undecryptable = 2131886676;

    public static int element_call_a11y_microphone_muted = 2131886677;

    public static int element_call_a11y_minimize_call = 2131886678;

    public static int element_call_a11y_more_options = 2131886679;

    public static int element_call_a11y_move_to_bottom_left = 2131886680;

    public static int element_call_a11y_move_to_bottom_right = 2131886681;

    public static int element_call_a11y_move_to_top_left = 2131886682;

    public static int element_call_a11y_move_to_top_right = 2131886683;

    public static int element_call_a11y_mute_microphone = 2131886684;

    public static int element_call_a11y_muted = 2131886685;

    public static int element_call_a11y_next_hero = 2131886686;

    public static int element_call_a11y_previous_hero = 2131886687;

    public static int element_call_a11y_raise_hand = 2131886688;

    public static int element_call_a11y_selected = 2131886689;

    public static int element_call_a11y_send_reaction = 2131886690;

    public static int element_call_a11y_send_reaction_emoji = 2131886691;

    public static int element_call_a11y_settings = 2131886692;

    public static int element_call_a11y_sharing_screen = 2131886693;

    public static int element_call_a11y_speaking = 2131886694;

    public static int element_call_a11y_start_screen_share = 2131886695;

    public static int element_call_a11y_stop_screen_share = 2131886696;

    public static int element_call_a11y_switch_camera = 2131886697;

    public static int element_call_a11y_turn_camera_off = 2131886698;

    public static int element_call_a11y_turn_camera_on = 2131886699;

    public static int element_call_a11y_unavailable = 2131886700;

    public static int element_call_a11y_unmute_microphone = 2131886701;

    public static int element_call_action_back = 2131886702;

    public static int element_call_action_cancel = 2131886703;

    public static int element_call_action_close = 2131886704;

    public static int element_call_action_open_settings = 2131886705;

    public static int element_call_action_stop = 2131886706;

    public static int element_call_audio_device_bluetooth = 2131886707;

    public static int element_call_audio_device_earpiece = 2131886708;

    public static int element_call_audio_device_headphones = 2131886709;

    public static int element_call_audio_device_speaker = 2131886710;

    public static int element_call_audio_device_usb = 2131886711;

    public static int element_call_audio_output_title = 2131886712;

    public static int element_call_call = 2131886713;

    public static int element_call_call_ended = 2131886714;

    public static int element_call_call_failed = 2131886715;

    public static int element_call_call_in_progress = 2131886716;

    public static int element_call_calling = 2131886717;

    public static int element_call_connecting = 2131886718;

    public static int element_call_developer_options_membership_format = 2131886719;

    public static int element_call_developer_options_membership_format_msc = 2131886720;

    public static int element_call_developer_options_membership_format_room_state = 2131886721;

    public static int element_call_developer_options_next_join = 2131886722;

    public static int element_call_developer_options_video_codec = 2131886723;

    public static int element_call_developer_options_video_codec_auto = 2131886724;

    public static int element_call_developer_options_video_codec_description = 2131886725;

    public static int element_call_emoji_reactions = 2131886726;

    public static int element_call_error = 2131886727;

    public static int element_call_failure_connection_failed_title = 2131886728;

    public static int element_call_failure_connection_lost = 2131886729;

    public static int element_call_failure_connection_lost_title = 2131886730;

    public static int element_call_failure_connection_never_established = 2131886731;

    public static int element_call_failure_connection_refused = 2131886732;

    public static int element_call_failure_join_failed_title = 2131886733;

    public static int element_call_failure_join_membership_format = 2131886734;

    public static int element_call_failure_join_refused = 2131886735;

    public static int element_call_failure_join_timed_out = 2131886736;

    public static int element_call_failure_use_room_state = 2131886737;

    public static int element_call_hand_lower_failed = 2131886738;

    public static int element_call_hand_raise_failed = 2131886739;

    public static int element_call_hand_raised_banner = 2131886740;

    public static int element_call_hero_position = 2131886741;

    public static int element_call_interruption_others_media = 2131886742;

    public static int element_call_interruption_own_media = 2131886743;

    public static int element_call_interruption_own_server = 2131886744;

    public static int element_call_interruption_own_server_lapsed = 2131886745;

    public static int element_call_interruptions = 2131886746;

    public static int element_call_interruptions_resolved = 2131886747;

    public static int element_call_joining = 2131886748;

    public static int element_call_lower_hand = 2131886749;

    public static int element_call_more_title = 2131886750;

    public static int element_call_ok = 2131886757;

    public static int element_call_permission_camera_description = 2131886758;

    public static int element_call_permission_camera_title = 2131886759;

    public static int element_call_permission_microphone_description = 2131886760;

    public static int element_call_permission_microphone_title = 2131886761;

    public static int element_call_preferences_about = 2131886762;

    public static int element_call_preferences_core_version = 2131886763;

    public static int element_call_preferences_developer_options = 2131886764;

    public static int element_call_preferences_reactions_description = 2131886765;

    public static int element_call_preferences_reactions_off = 2131886766;

    public static int element_call_preferences_reactions_on = 2131886767;

    public static int element_call_preferences_reactions_show = 2131886768;

    public static int element_call_preferences_reactions_show_description = 2131886769;

    public static int element_call_preferences_reactions_silent = 2131886770;

    public static int element_call_preferences_reactions_sounds = 2131886771;

    public static int element_call_preferences_reactions_sounds_description = 2131886772;

    public static int element_call_preferences_reactions_title = 2131886773;

    public static int element_call_preferences_sound_effects = 2131886774;

    public static int element_call_preferences_sound_effects_volume = 2131886775;

    public static int element_call_preferences_tile_stats = 2131886776;

    public static int element_call_preferences_tile_stats_description = 2131886777;

    public static int element_call_preferences_title = 2131886778;

    public static int element_call_preferences_version = 2131886779;

    public static int element_call_raise_hand = 2131886780;

    public static int element_call_reactions_title = 2131886781;

    public static int element_call_ring_not_sent = 2131886782;

    public static int element_call_screen_share_failed = 2131886783;

    public static int element_call_screen_share_start = 2131886784;

    public static int element_call_screen_share_stop = 2131886785;

    public static int element_call_shared_screen_name = 2131886786;

    public static int element_call_sharing_your_screen = 2131886787;

    public static int element_call_video_codec_av1 = 2131886788;

    public static int element_call_video_codec_h264 = 2131886789;

    public static int element_call_video_codec_vp8 = 2131886790;

    public static int element_call_video_codec_vp9 = 2131886791;

    public static int element_call_you = 2131886792;
  }

  public static final class style {
    private style() {
    }

    public static int Theme_ElementCall_CallScreen = 2131952244;
  }
}
