package com.torritor.h5.core;

import java.util.HashMap;
import java.util.Map;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.torritor.h5.core";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final Map<String, Map<String, String>> DEBUG_HOST_CONFIG_MAP = new HashMap<>();
  public static final Map<String, String> DEFAULT_URL_SUFFIX = new HashMap<String, String>() {};
  public static final String DEFAULT_CONFIG = "release";
  public static final Map<String, String> HOST_CONFIG = new HashMap<String, String>() {{
    put("CONFIG_NAME", "\u793A\u4F8B\u7EBF\u4E0A");
    put("sort", "3");
    put("AD_SERVER", "https://apithird.service-one.example/");
    put("LOG_SERVER", "https://h5.service-one.example/");
    put("SY_IPV6_SERVER", "https://h5-v6.service-two.example/");
    put("SY_SERVER", "https://h5.service-one.example/");
    put("WEB_SERVER", "https://h5.service-one.example/");
  }};
}
