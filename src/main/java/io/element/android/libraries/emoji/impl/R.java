package io.element.android.libraries.emoji.impl;

public final class R {
  private R() { }

  public static final class string {
    public static int emoji_picker_a11y_backspace=2131886793;
    public static int emoji_picker_category_activity=2131886794;
    public static int emoji_picker_category_flags=2131886795;
    public static int emoji_picker_category_foods=2131886796;
    public static int emoji_picker_category_nature=2131886797;
    public static int emoji_picker_category_objects=2131886798;
    public static int emoji_picker_category_people=2131886799;
    public static int emoji_picker_category_places=2131886800;
    public static int emoji_picker_category_recent=2131886801;
    public static int emoji_picker_category_symbols=2131886802;
    public static int emoji_picker_search_placeholder=2131886803;

    private string() {
      // Not called
    }
  }

}
