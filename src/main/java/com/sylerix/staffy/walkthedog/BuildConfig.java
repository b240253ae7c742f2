package com.sylerix.staffy.walkthedog;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylerix.staffy.walkthedog";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shichang360";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean TRACKING_ENABLED = false;
}
