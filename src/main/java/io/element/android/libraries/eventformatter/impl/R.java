package io.element.android.libraries.eventformatter.impl;

public final class R {
  private R() { }

  public static final class string {
    public static int state_event_avatar_changed_too=2131888244;
    public static int state_event_avatar_url_changed=2131888245;
    public static int state_event_avatar_url_changed_by_you=2131888246;
    public static int state_event_demoted_to_member=2131888247;
    public static int state_event_demoted_to_moderator=2131888248;
    public static int state_event_display_name_changed_from=2131888249;
    public static int state_event_display_name_changed_from_by_you=2131888250;
    public static int state_event_display_name_removed=2131888251;
    public static int state_event_display_name_removed_by_you=2131888252;
    public static int state_event_display_name_set=2131888253;
    public static int state_event_display_name_set_by_you=2131888254;
    public static int state_event_promoted_to_administrator=2131888255;
    public static int state_event_promoted_to_moderator=2131888256;
    public static int state_event_room_avatar_changed=2131888257;
    public static int state_event_room_avatar_changed_by_you=2131888258;
    public static int state_event_room_avatar_removed=2131888259;
    public static int state_event_room_avatar_removed_by_you=2131888260;
    public static int state_event_room_ban=2131888261;
    public static int state_event_room_ban_by_you=2131888262;
    public static int state_event_room_ban_by_you_with_reason=2131888263;
    public static int state_event_room_ban_with_reason=2131888264;
    public static int state_event_room_created=2131888265;
    public static int state_event_room_created_by_you=2131888266;
    public static int state_event_room_invite=2131888267;
    public static int state_event_room_invite_accepted=2131888268;
    public static int state_event_room_invite_accepted_by_you=2131888269;
    public static int state_event_room_invite_by_you=2131888270;
    public static int state_event_room_invite_you=2131888271;
    public static int state_event_room_join=2131888272;
    public static int state_event_room_join_by_you=2131888273;
    public static int state_event_room_knock=2131888274;
    public static int state_event_room_knock_accepted=2131888275;
    public static int state_event_room_knock_accepted_by_you=2131888276;
    public static int state_event_room_knock_by_you=2131888277;
    public static int state_event_room_knock_denied=2131888278;
    public static int state_event_room_knock_denied_by_you=2131888279;
    public static int state_event_room_knock_denied_you=2131888280;
    public static int state_event_room_knock_retracted=2131888281;
    public static int state_event_room_knock_retracted_by_you=2131888282;
    public static int state_event_room_leave=2131888283;
    public static int state_event_room_leave_by_you=2131888284;
    public static int state_event_room_name_changed=2131888285;
    public static int state_event_room_name_changed_by_you=2131888286;
    public static int state_event_room_name_removed=2131888287;
    public static int state_event_room_name_removed_by_you=2131888288;
    public static int state_event_room_none=2131888289;
    public static int state_event_room_none_by_you=2131888290;
    public static int state_event_room_pinned_events_changed=2131888291;
    public static int state_event_room_pinned_events_changed_by_you=2131888292;
    public static int state_event_room_pinned_events_pinned=2131888293;
    public static int state_event_room_pinned_events_pinned_by_you=2131888294;
    public static int state_event_room_pinned_events_unpinned=2131888295;
    public static int state_event_room_pinned_events_unpinned_by_you=2131888296;
    public static int state_event_room_reject=2131888297;
    public static int state_event_room_reject_by_you=2131888298;
    public static int state_event_room_remove=2131888299;
    public static int state_event_room_remove_by_you=2131888300;
    public static int state_event_room_remove_by_you_with_reason=2131888301;
    public static int state_event_room_remove_with_reason=2131888302;
    public static int state_event_room_third_party_invite=2131888303;
    public static int state_event_room_third_party_invite_by_you=2131888304;
    public static int state_event_room_third_party_revoked_invite=2131888305;
    public static int state_event_room_third_party_revoked_invite_by_you=2131888306;
    public static int state_event_room_topic_changed=2131888307;
    public static int state_event_room_topic_changed_by_you=2131888308;
    public static int state_event_room_topic_removed=2131888309;
    public static int state_event_room_topic_removed_by_you=2131888310;
    public static int state_event_room_unban=2131888311;
    public static int state_event_room_unban_by_you=2131888312;
    public static int state_event_room_unknown_membership_change=2131888313;

    private string() {
      // Not called
    }
  }

}
