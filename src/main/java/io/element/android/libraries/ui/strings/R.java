package io.element.android.libraries.ui.strings;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int a11y_active = 2131886080;

    public static int a11y_add_avatar = 2131886081;

    public static int a11y_add_reaction = 2131886082;

    public static int a11y_address = 2131886083;

    public static int a11y_avatar = 2131886084;

    public static int a11y_clear_search_field = 2131886085;

    public static int a11y_collapse_message_text_field = 2131886086;

    public static int a11y_create_poll_votes_allowed_decrease = 2131886087;

    public static int a11y_create_poll_votes_allowed_increase = 2131886088;

    public static int a11y_custom_emoji = 2131886089;

    public static int a11y_delete = 2131886090;

    public static int a11y_duration = 2131886091;

    public static int a11y_edit_avatar = 2131886092;

    public static int a11y_edit_room_address_hint = 2131886093;

    public static int a11y_encryption_details = 2131886094;

    public static int a11y_expand_message_text_field = 2131886095;

    public static int a11y_gallery_attachment = 2131886096;

    public static int a11y_gallery_failed_scan = 2131886097;

    public static int a11y_gallery_image = 2131886098;

    public static int a11y_gallery_scanning = 2131886099;

    public static int a11y_gallery_video = 2131886100;

    public static int a11y_hide_password = 2131886101;

    public static int a11y_inactive = 2131886102;

    public static int a11y_info = 2131886103;

    public static int a11y_join_call = 2131886104;

    public static int a11y_jump_to_bottom = 2131886105;

    public static int a11y_jump_to_unread = 2131886106;

    public static int a11y_jump_to_unread_messages = 2131886107;

    public static int a11y_move_the_map_to_my_location = 2131886108;

    public static int a11y_notifications_mentions_only = 2131886109;

    public static int a11y_notifications_muted = 2131886110;

    public static int a11y_notifications_new_mentions = 2131886111;

    public static int a11y_notifications_new_messages = 2131886112;

    public static int a11y_notifications_ongoing_call = 2131886113;

    public static int a11y_page_n = 2131886114;

    public static int a11y_pause = 2131886115;

    public static int a11y_paused_voice_message = 2131886116;

    public static int a11y_photo_preview = 2131886117;

    public static int a11y_pin_field = 2131886118;

    public static int a11y_pinned_location = 2131886119;

    public static int a11y_play = 2131886120;

    public static int a11y_playback_speed = 2131886121;

    public static int a11y_poll = 2131886122;

    public static int a11y_poll_end = 2131886123;

    public static int a11y_position = 2131886126;

    public static int a11y_qr_code = 2131886127;

    public static int a11y_react_with = 2131886128;

    public static int a11y_react_with_other_emojis = 2131886129;

    public static int a11y_read_receipts_multiple = 2131886130;

    public static int a11y_read_receipts_single = 2131886131;

    public static int a11y_read_receipts_tap_to_show_all_android = 2131886132;

    public static int a11y_remove_reaction = 2131886133;

    public static int a11y_remove_reaction_with = 2131886134;

    public static int a11y_room_avatar = 2131886135;

    public static int a11y_send_files = 2131886136;

    public static int a11y_sender_location = 2131886137;

    public static int a11y_sent_by_sender_at_date = 2131886138;

    public static int a11y_session_verification_time_limited_action_required = 2131886139;

    public static int a11y_settings_with_required_action = 2131886140;

    public static int a11y_show_password = 2131886141;

    public static int a11y_start_call = 2131886142;

    public static int a11y_start_video_call = 2131886143;

    public static int a11y_start_voice_call = 2131886144;

    public static int a11y_state_collapsed = 2131886145;

    public static int a11y_state_expanded = 2131886146;

    public static int a11y_status = 2131886147;

    public static int a11y_thread_in_room = 2131886148;

    public static int a11y_threads_in_room = 2131886149;

    public static int a11y_tombstoned_room = 2131886150;

    public static int a11y_user_avatar = 2131886151;

    public static int a11y_user_menu = 2131886152;

    public static int a11y_video_preview = 2131886153;

    public static int a11y_view_avatar = 2131886154;

    public static int a11y_view_details = 2131886155;

    public static int a11y_voice_message = 2131886156;

    public static int a11y_voice_message_record = 2131886157;

    public static int a11y_voice_message_stop_recording = 2131886158;

    public static int action_accept = 2131886186;

    public static int action_add_caption = 2131886187;

    public static int action_add_existing_rooms = 2131886188;

    public static int action_add_to_timeline = 2131886189;

    public static int action_back = 2131886190;

    public static int action_call = 2131886191;

    public static int action_cancel = 2131886192;

    public static int action_cancel_for_now = 2131886193;

    public static int action_choose_file = 2131886194;

    public static int action_choose_photo = 2131886195;

    public static int action_clear = 2131886196;

    public static int action_clear_all = 2131886197;

    public static int action_close = 2131886198;

    public static int action_confirm = 2131886199;

    public static int action_confirm_password = 2131886200;

    public static int action_continue = 2131886201;

    public static int action_copy = 2131886202;

    public static int action_copy_caption = 2131886203;

    public static int action_copy_link = 2131886204;

    public static int action_copy_link_to_message = 2131886205;

    public static int action_copy_text = 2131886206;

    public static int action_copy_to_clipboard = 2131886207;

    public static int action_create = 2131886208;

    public static int action_create_room = 2131886209;

    public static int action_create_space = 2131886210;

    public static int action_decline = 2131886211;

    public static int action_decline_and_block = 2131886212;

    public static int action_delete = 2131886213;

    public static int action_delete_account = 2131886214;

    public static int action_delete_file = 2131886215;

    public static int action_delete_poll = 2131886216;

    public static int action_deselect_all = 2131886217;

    public static int action_disable = 2131886218;

    public static int action_discard = 2131886219;

    public static int action_dismiss = 2131886220;

    public static int action_done = 2131886221;

    public static int action_download = 2131886222;

    public static int action_edit = 2131886223;

    public static int action_edit_caption = 2131886224;

    public static int action_edit_poll = 2131886225;

    public static int action_enable = 2131886226;

    public static int action_end_poll = 2131886227;

    public static int action_enter_pin = 2131886228;

    public static int action_explore_public_spaces = 2131886229;

    public static int action_finish = 2131886230;

    public static int action_forgot_password = 2131886231;

    public static int action_forward = 2131886232;

    public static int action_go_back = 2131886233;

    public static int action_go_to_roles_and_permissions = 2131886234;

    public static int action_go_to_settings = 2131886235;

    public static int action_got_it = 2131886236;

    public static int action_ignore = 2131886237;

    public static int action_invite = 2131886238;

    public static int action_invite_friends = 2131886239;

    public static int action_invite_friends_to_app = 2131886240;

    public static int action_invite_people_to_app = 2131886241;

    public static int action_invites_list = 2131886242;

    public static int action_join = 2131886243;

    public static int action_learn_more = 2131886244;

    public static int action_leave = 2131886245;

    public static int action_leave_conversation = 2131886246;

    public static int action_leave_room = 2131886247;

    public static int action_leave_space = 2131886248;

    public static int action_load_more = 2131886249;

    public static int action_manage_account_and_devices = 2131886250;

    public static int action_manage_rooms = 2131886251;

    public static int action_mark_as_read = 2131886252;

    public static int action_message = 2131886253;

    public static int action_minimize = 2131886254;

    public static int action_next = 2131886255;

    public static int action_no = 2131886256;

    public static int action_not_now = 2131886257;

    public static int action_ok = 2131886258;

    public static int action_open_context_menu = 2131886259;

    public static int action_open_settings = 2131886260;

    public static int action_open_with = 2131886261;

    public static int action_pin = 2131886262;

    public static int action_quick_reply = 2131886263;

    public static int action_quote = 2131886264;

    public static int action_react = 2131886265;

    public static int action_reject = 2131886266;

    public static int action_remove = 2131886267;

    public static int action_remove_caption = 2131886268;

    public static int action_remove_message = 2131886269;

    public static int action_reply = 2131886270;

    public static int action_reply_in_thread = 2131886271;

    public static int action_report = 2131886272;

    public static int action_report_content = 2131886273;

    public static int action_report_dm = 2131886274;

    public static int action_report_room = 2131886275;

    public static int action_reset = 2131886276;

    public static int action_reset_identity = 2131886277;

    public static int action_retry = 2131886278;

    public static int action_retry_decryption = 2131886279;

    public static int action_save = 2131886280;

    public static int action_search = 2131886281;

    public static int action_select_all = 2131886282;

    public static int action_send = 2131886283;

    public static int action_send_edited_message = 2131886284;

    public static int action_send_message = 2131886285;

    public static int action_send_voice_message = 2131886286;

    public static int action_share = 2131886287;

    public static int action_share_link = 2131886288;

    public static int action_share_live_location = 2131886289;

    public static int action_show = 2131886290;

    public static int action_signout = 2131886291;

    public static int action_signout_anyway = 2131886292;

    public static int action_skip = 2131886293;

    public static int action_start = 2131886294;

    public static int action_start_chat = 2131886295;

    public static int action_start_over = 2131886296;

    public static int action_start_verification = 2131886297;

    public static int action_static_map_load = 2131886298;

    public static int action_stop = 2131886299;

    public static int action_take_photo = 2131886300;

    public static int action_tap_for_options = 2131886301;

    public static int action_translate = 2131886302;

    public static int action_try_again = 2131886303;

    public static int action_unpin = 2131886304;

    public static int action_video_call = 2131886305;

    public static int action_view = 2131886306;

    public static int action_view_in_timeline = 2131886307;

    public static int action_view_source = 2131886308;

    public static int action_voice_call = 2131886309;

    public static int action_yes = 2131886310;

    public static int action_yes_try_again = 2131886311;

    public static int common_about = 2131886363;

    public static int common_acceptable_use_policy = 2131886364;

    public static int common_account_settings = 2131886365;

    public static int common_add_another_account = 2131886366;

    public static int common_adding_caption = 2131886367;

    public static int common_advanced_settings = 2131886368;

    public static int common_an_image = 2131886369;

    public static int common_analytics = 2131886370;

    public static int common_android_shortcuts_remove_reason_left_room = 2131886371;

    public static int common_android_shortcuts_remove_reason_session_logged_out = 2131886372;

    public static int common_app_settings = 2131886373;

    public static int common_appearance = 2131886374;

    public static int common_audio = 2131886375;

    public static int common_beta = 2131886376;

    public static int common_blocked_users = 2131886377;

    public static int common_call_declined = 2131886378;

    public static int common_call_in_progress = 2131886379;

    public static int common_call_started = 2131886380;

    public static int common_call_you_declined = 2131886381;

    public static int common_chat_backup = 2131886382;

    public static int common_chats = 2131886383;

    public static int common_code_block = 2131886384;

    public static int common_copied_to_clipboard = 2131886385;

    public static int common_copyright = 2131886386;

    public static int common_creating_room = 2131886387;

    public static int common_creating_space = 2131886388;

    public static int common_current_user_canceled_knock = 2131886389;

    public static int common_current_user_left_room = 2131886390;

    public static int common_current_user_left_space = 2131886391;

    public static int common_current_user_rejected_invite = 2131886392;

    public static int common_decryption_error = 2131886395;

    public static int common_description = 2131886396;

    public static int common_developer_options = 2131886397;

    public static int common_device_id = 2131886398;

    public static int common_direct_chat = 2131886399;

    public static int common_do_not_show_this_again = 2131886400;

    public static int common_download_failed = 2131886401;

    public static int common_downloading = 2131886402;

    public static int common_edited_suffix = 2131886403;

    public static int common_editing = 2131886404;

    public static int common_editing_caption = 2131886405;

    public static int common_emote = 2131886406;

    public static int common_empty_file = 2131886407;

    public static int common_encryption = 2131886408;

    public static int common_encryption_enabled = 2131886409;

    public static int common_ends_at = 2131886410;

    public static int common_enter_your_pin = 2131886411;

    public static int common_error = 2131886412;

    public static int common_error_registering_pusher_android = 2131886413;

    public static int common_everyone = 2131886414;

    public static int common_failed = 2131886415;

    public static int common_favourite = 2131886416;

    public static int common_favourited = 2131886417;

    public static int common_fetching_notifications_title_android = 2131886418;

    public static int common_file = 2131886419;

    public static int common_file_deleted = 2131886420;

    public static int common_file_saved = 2131886421;

    public static int common_file_saved_on_disk_android = 2131886422;

    public static int common_forward_message = 2131886423;

    public static int common_forward_to = 2131886424;

    public static int common_frequently_used = 2131886425;

    public static int common_gallery = 2131886426;

    public static int common_gif = 2131886427;

    public static int common_group_call_in_progress = 2131886443;

    public static int common_header_rooms = 2131886444;

    public static int common_image = 2131886445;

    public static int common_in_reply_to = 2131886446;

    public static int common_install_apk_android = 2131886447;

    public static int common_invite_unknown_profile = 2131886448;

    public static int common_leaving_room = 2131886449;

    public static int common_leaving_space = 2131886450;

    public static int common_line_copied_to_clipboard = 2131886451;

    public static int common_link_copied_to_clipboard = 2131886452;

    public static int common_link_new_device = 2131886453;

    public static int common_live_location = 2131886454;

    public static int common_live_location_ended = 2131886455;

    public static int common_loading = 2131886456;

    public static int common_loading_more = 2131886457;

    public static int common_location_sharing = 2131886458;

    public static int common_media_upload_quality = 2131886459;

    public static int common_message = 2131886460;

    public static int common_message_actions = 2131886461;

    public static int common_message_failed_to_send = 2131886462;

    public static int common_message_layout = 2131886463;

    public static int common_message_removed = 2131886464;

    public static int common_moderation_and_safety = 2131886465;

    public static int common_modern = 2131886466;

    public static int common_mute = 2131886467;

    public static int common_name = 2131886468;

    public static int common_name_and_id = 2131886469;

    public static int common_no_results = 2131886470;

    public static int common_no_results_for = 2131886471;

    public static int common_no_room_name = 2131886472;

    public static int common_no_space_name = 2131886473;

    public static int common_not_encrypted = 2131886474;

    public static int common_offline = 2131886475;

    public static int common_on_a_call = 2131886476;

    public static int common_open_source_licenses = 2131886478;

    public static int common_or = 2131886479;

    public static int common_other_options = 2131886480;

    public static int common_password = 2131886481;

    public static int common_people = 2131886482;

    public static int common_permalink = 2131886483;

    public static int common_permission = 2131886484;

    public static int common_pinned = 2131886485;

    public static int common_please_check_internet_connection = 2131886486;

    public static int common_please_wait = 2131886487;

    public static int common_poll_end_confirmation = 2131886488;

    public static int common_poll_summary = 2131886489;

    public static int common_poll_summary_prefix = 2131886490;

    public static int common_poll_total_votes = 2131886491;

    public static int common_poll_undisclosed_text = 2131886492;

    public static int common_preparing = 2131886493;

    public static int common_privacy_policy = 2131886494;

    public static int common_private = 2131886495;

    public static int common_private_room = 2131886496;

    public static int common_private_space = 2131886497;

    public static int common_public = 2131886498;

    public static int common_public_room = 2131886499;

    public static int common_public_space = 2131886500;

    public static int common_reaction = 2131886501;

    public static int common_reactions = 2131886502;

    public static int common_reason = 2131886503;

    public static int common_recovery_key = 2131886504;

    public static int common_refreshing = 2131886505;

    public static int common_removing = 2131886506;

    public static int common_replying_to = 2131886507;

    public static int common_report_a_problem = 2131886508;

    public static int common_report_submitted = 2131886509;

    public static int common_results_for = 2131886510;

    public static int common_rich_text_editor = 2131886511;

    public static int common_role = 2131886512;

    public static int common_room = 2131886513;

    public static int common_room_name = 2131886514;

    public static int common_room_name_placeholder = 2131886515;

    public static int common_saved_changes = 2131886516;

    public static int common_saving = 2131886517;

    public static int common_screen_lock = 2131886518;

    public static int common_search_for_someone = 2131886519;

    public static int common_search_results = 2131886520;

    public static int common_security = 2131886521;

    public static int common_seen_by = 2131886522;

    public static int common_select_account = 2131886523;

    public static int common_send_to = 2131886524;

    public static int common_sending = 2131886525;

    public static int common_sending_failed = 2131886526;

    public static int common_sent = 2131886527;

    public static int common_sentence_delimiter = 2131886528;

    public static int common_server_not_supported = 2131886529;

    public static int common_server_unreachable = 2131886530;

    public static int common_server_url = 2131886531;

    public static int common_settings = 2131886532;

    public static int common_share_space = 2131886533;

    public static int common_shared_history = 2131886534;

    public static int common_shared_live_location = 2131886535;

    public static int common_shared_location = 2131886536;

    public static int common_shared_space = 2131886537;

    public static int common_signed_in = 2131886538;

    public static int common_signing_out = 2131886541;

    public static int common_something_went_wrong = 2131886542;

    public static int common_something_went_wrong_message = 2131886543;

    public static int common_space = 2131886544;

    public static int common_space_members = 2131886545;

    public static int common_space_topic_placeholder = 2131886546;

    public static int common_spoiler = 2131886547;

    public static int common_starting_chat = 2131886548;

    public static int common_sticker = 2131886549;

    public static int common_success = 2131886550;

    public static int common_suggested = 2131886551;

    public static int common_suggestions = 2131886552;

    public static int common_switch_accounts = 2131886553;

    public static int common_syncing = 2131886554;

    public static int common_text = 2131886555;

    public static int common_third_party_notices = 2131886556;

    public static int common_thread = 2131886557;

    public static int common_threads = 2131886558;

    public static int common_topic = 2131886559;

    public static int common_topic_placeholder = 2131886560;

    public static int common_unable_to_invite_message = 2131886565;

    public static int common_unable_to_invite_title = 2131886566;

    public static int common_unlock = 2131886567;

    public static int common_unmute = 2131886568;

    public static int common_unsupported_call = 2131886569;

    public static int common_unsupported_event = 2131886570;

    public static int common_user_started_a_call = 2131886571;

    public static int common_username = 2131886572;

    public static int common_verification_cancelled = 2131886573;

    public static int common_verification_complete = 2131886574;

    public static int common_verification_failed = 2131886575;

    public static int common_verified = 2131886576;

    public static int common_verify_device = 2131886577;

    public static int common_verify_identity = 2131886578;

    public static int common_verify_user = 2131886579;

    public static int common_video = 2131886580;

    public static int common_video_quality_high = 2131886581;

    public static int common_video_quality_high_description = 2131886582;

    public static int common_video_quality_low = 2131886583;

    public static int common_video_quality_low_description = 2131886584;

    public static int common_video_quality_standard = 2131886585;

    public static int common_video_quality_standard_description = 2131886586;

    public static int common_voice_message = 2131886587;

    public static int common_waiting = 2131886588;

    public static int common_waiting_for_decryption_key = 2131886589;

    public static int common_waiting_live_location = 2131886590;

    public static int common_world_readable_history = 2131886591;

    public static int common_you = 2131886592;

    public static int common_your_account = 2131886593;

    public static int content_scanner_unsafe_message = 2131886602;

    public static int content_scanner_unsafe_title = 2131886603;

    public static int crypto_history_visible = 2131886619;

    public static int crypto_identity_change_pin_violation = 2131886620;

    public static int crypto_identity_change_profile_pin_violation = 2131886623;

    public static int crypto_identity_change_withdraw_verification_action = 2131886625;

    public static int dialog_room_reported = 2131886641;

    public static int dialog_room_reported_and_left = 2131886642;

    public static int dialog_title_confirmation = 2131886643;

    public static int dialog_title_error = 2131886644;

    public static int dialog_title_success = 2131886645;

    public static int dialog_title_warning = 2131886646;

    public static int dialog_video_quality_selector_title = 2131886652;

    public static int error_camera_unavailable = 2131886808;

    public static int error_failed_creating_the_permalink = 2131886809;

    public static int error_message_not_found = 2131886817;

    public static int error_network_or_server_issue = 2131886821;

    public static int error_some_messages_have_not_been_sent = 2131886830;

    public static int error_unknown = 2131886831;

    public static int login_initial_device_name_android = 2131886933;

    public static int screen_bug_report_a11y_screenshot = 2131887278;

    public static int screen_media_picker_error_failed_selection = 2131887627;

    public static int screen_reset_identity_confirmation_subtitle = 2131887810;

    public static int screen_reset_identity_confirmation_title = 2131887811;

    public static int screen_room_change_role_administrators_or_owners_title = 2131887848;

    public static int screen_room_error_failed_processing_media = 2131887909;

    public static int screen_room_error_failed_retrieving_user_details = 2131887910;

    public static int screen_room_grouped_state_events_expand = 2131887911;

    public static int screen_room_grouped_state_events_reduce = 2131887912;

    public static int screen_room_live_location_banner = 2131887915;

    public static int screen_room_title = 2131888004;

    public static int screen_space_list_parent_space = 2131888170;

    public static int test_language_identifier = 2131888321;

    public static int test_untranslated_default_language_identifier = 2131888322;
  }

  public static final class plurals {
    private plurals() {
    }

    public static int a11y_digits_entered = 2131755008;

    public static int a11y_gallery_more_media = 2131755009;

    public static int a11y_read_receipts_multiple_with_others = 2131755011;

    public static int action_forward_messages = 2131755012;

    public static int common_gallery_reply_attachments = 2131755013;

    public static int common_gallery_reply_media_items = 2131755014;

    public static int common_many_members = 2131755015;

    public static int common_member_count = 2131755016;

    public static int common_poll_votes_count = 2131755017;

    public static int common_replies = 2131755018;

    public static int common_rooms = 2131755019;

    public static int common_selected_count = 2131755020;

    public static int common_spaces = 2131755021;
  }
}
