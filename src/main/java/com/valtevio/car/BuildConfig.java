package com.valtevio.car;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String VIDEO_URL = "rtvs.server.example";
  public static final String URL_SERVER2 = "https://api.clogin.server.example/";
  public static final String WEB_SOCKET_URL = "wss://clogin.server.example:8090/websocket/acsp/";
  public static final String APPLICATION_ID = "com.valtevio.car";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 53;
  public static final String VERSION_NAME = "1.5.8";
  // Field from default config.
  public static final boolean LOG_DEBUG = false;
}
