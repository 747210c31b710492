package com.torritor.sy.sdk.core;

/**
 * 构建配置
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.torritor.sy.sdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String DEFAULT_CONFIG = "pretest";
  public static final String MAVEN_AAR_VERSION = "3.1.35";
  public static final String SDK_VERSION = "4.4.0";
}
