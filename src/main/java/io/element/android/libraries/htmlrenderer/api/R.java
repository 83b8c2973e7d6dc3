package io.element.android.libraries.htmlrenderer.api;

public final class R {
  private R() { }

}
