package io.element.android.x;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "io.element.android.x.debug";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "gplay";
  public static final int VERSION_CODE = 202611010;
  public static final String VERSION_NAME = "26.11.1";
  public static final String FLAVOR_DESCRIPTION = "GooglePlay";
  public static final String GIT_BRANCH_NAME = "develop";
  public static final String GIT_REVISION = "0b7af9b6";
  public static final String SHORT_FLAVOR_DESCRIPTION = "G";
  public static final boolean IS_ENTERPRISE_BUILD = false;
  public static final String APPLICATION_NAME = "Ava";
  public static final String PRODUCTION_APP_NAME = "Ava";
  public static final String DESKTOP_APPLICATION_NAME = "Ava";
}
