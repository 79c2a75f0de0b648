package com.elnevik.absensi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elnevik.absensi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";
  // The server's address; the system property "absensi.server" points it at another host.
  private static final String SERVER = System.getProperty("absensi.server", "http://attendance.example/");
  public static final String BASE_API = SERVER + "api/";
  public static final String URL_IMG = SERVER + "img/";
}
