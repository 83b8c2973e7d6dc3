package io.element.android.features.callnative.impl;

public final class R {
  private R() {
  }
}
