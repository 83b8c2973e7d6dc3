package io.element.android.libraries.matrixmedia.impl;

public final class R {
  private R() { }

}
