package com.syrinex.dpm.reporter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.syrinex.dpm.reporter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "3.2";
  public static final String BUILD_VARIANT = "production";
}
