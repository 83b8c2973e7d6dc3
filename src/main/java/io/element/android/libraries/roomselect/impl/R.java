package io.element.android.libraries.roomselect.impl;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int screen_room_select_error_cannot_load_rooms = 2131887984;
  }
}
