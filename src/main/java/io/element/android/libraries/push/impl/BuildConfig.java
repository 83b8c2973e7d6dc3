package io.element.android.libraries.push.impl;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "io.element.android.libraries.push.impl";
  public static final String BUILD_TYPE = "debug";
  public static final String PUSHER_APP_ID = "YOUR_PUSHER_APP_ID";
}
