package io.element.android.libraries.htmlrenderer.impl;

public final class R {
  private R() { }

}
