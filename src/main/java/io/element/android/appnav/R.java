package io.element.android.appnav;

public final class R {
  private R() {
  }
}
