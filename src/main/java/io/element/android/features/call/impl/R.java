package io.element.android.features.call.impl;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int call_foreground_service_channel_title_android = 2131886346;

    public static int call_foreground_service_message_android = 2131886347;

    public static int call_foreground_service_title_android = 2131886348;

    public static int call_invalid_audio_device_bluetooth_devices_disabled = 2131886349;

    public static int element_call = 2131886654;

    public static int screen_incoming_call_subtitle_android = 2131887467;
  }
}
