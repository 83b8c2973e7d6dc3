package io.element.android.wysiwyg.compose;

/** Contains the resources R classes for the library. */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int cursor = 0x7f08009a;
  }
}
