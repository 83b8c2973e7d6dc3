package io.element.android.libraries.pushstore.impl;

public final class R {
  private R() {}
}
