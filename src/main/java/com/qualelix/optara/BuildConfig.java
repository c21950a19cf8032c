package com.qualelix.optara;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.qualelix.optara";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.5.02";
    public static final int VERSION_CODE = 14;
}
