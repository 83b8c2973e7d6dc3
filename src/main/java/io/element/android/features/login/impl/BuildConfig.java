package io.element.android.features.login.impl;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "io.element.android.features.login.impl";
  public static final String BUILD_TYPE = "debug";
  public static final String elementClassicPackage = "im.vector.app.debug";
  public static final String elementMobileLinkPath = "/element/";
}
