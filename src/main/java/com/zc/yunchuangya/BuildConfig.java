package com.zc.yunchuangya;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zc.yunchuangya";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "common";
  public static final int VERSION_CODE = 10104;
  public static final String VERSION_NAME = "1.1.4";
  // Fields from build type: release
  public static final boolean ENABLE_DEBUG = false;
}
