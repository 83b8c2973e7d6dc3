package io.element.android.libraries.matrix.api;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "io.element.android.libraries.matrix.api";
  public static final String BUILD_TYPE = "debug";
  public static final String OAUTH_CLIENT_URI_PATH = "apps/android";
  public static final String CLIENT_URI = "https://element.io";
  public static final String TOS_URI = "https://element.io/acceptable-use-policy-terms";
  public static final String LOGO_URI = "https://element.io/mobile-icon.png";
  public static final String POLICY_URI = "https://element.io/privacy";
}
