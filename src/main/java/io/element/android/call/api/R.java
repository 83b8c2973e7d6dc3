package io.element.android.call.api;

public final class R {
  private R() {
  }
}
