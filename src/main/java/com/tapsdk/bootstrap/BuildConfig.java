package com.tapsdk.bootstrap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.tapsdk.bootstrap";
  public static final String BUILD_TYPE = "release";
  public static final String BOOTSTRAP_HOST = "https://tds-tapsdk.cn.tapapis.com";
  public static final int SDK_VERSION_CODE = 20105001;
  public static final String SDK_VERSION_NAME = "2.1.5";
  public static final String FLAVOR = "Publish";
  public static final String VERSION_NAME = "2.1.5";
  public static final int VERSION_CODE = 20105001;
}
