package io.element.android.call.impl;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_element_call_notification = 2131231227;

    public static int ic_element_call_notification_end_call = 2131231228;

    public static int ic_element_call_notification_mic_off = 2131231229;

    public static int ic_element_call_notification_mic_on = 2131231230;
  }

  public static final class raw {
    private raw() {
    }

    public static int element_call_call_declined = 2131820544;

    public static int element_call_call_timeout = 2131820545;

    public static int element_call_join_call = 2131820546;

    public static int element_call_left_call = 2131820547;

    public static int element_call_raise_hand = 2131820548;

    public static int element_call_reaction_baduntss = 2131820549;

    public static int element_call_reaction_bell = 2131820550;

    public static int element_call_reaction_cat = 2131820551;

    public static int element_call_reaction_clap = 2131820552;

    public static int element_call_reaction_crickets = 2131820553;

    public static int element_call_reaction_deer = 2131820554;

    public static int element_call_reaction_dog = 2131820555;

    public static int element_call_reaction_generic = 2131820556;

    public static int element_call_reaction_lightbulb = 2131820557;

    public static int element_call_reaction_party = 2131820558;

    public static int element_call_reaction_rock = 2131820559;

    public static int element_call_reaction_wave = 2131820560;

    public static int element_call_ringtone = 2131820561;
  }

  public static final class string {
    private string() {
    }

    public static int element_call_notification_call_in_progress_android = 2131886751;

    public static int element_call_notification_calling_android = 2131886752;

    public static int element_call_notification_channel_name_android = 2131886753;

    public static int element_call_notification_hang_up_android = 2131886754;

    public static int element_call_notification_mute_microphone_android = 2131886755;

    public static int element_call_notification_unmute_microphone_android = 2131886756;
  }
}
