package com.pririfen.seller;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pririfen.seller";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_1001";
  public static final int VERSION_CODE = 68807;
  public static final String VERSION_NAME = "4.0.0";
  public static final boolean LOG_DEBUG = false;
}
