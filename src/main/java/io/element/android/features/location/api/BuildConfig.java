package io.element.android.features.location.api;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "io.element.android.features.location.api";
    public static final String MAPTILER_API_KEY = null;
    public static final String MAPTILER_BASE_URL = null;
    public static final String MAPTILER_DARK_MAP_ID = null;
    public static final String MAPTILER_LIGHT_MAP_ID = null;
}
