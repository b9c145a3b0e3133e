package com.zenvivo.recorder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvivo.recorder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.1.0";
  public static final String VERSION_BASE_URL = "http://www.recorder-app.example/";
  public static final String LOGIN_URL = "http://upass.recorder-app.example/login?platform=phone&view=sound";
  public static final String VERSION_URL = "http://speech.vendor-cloud.example/outHttp/";
}
