package net.calbedex.instapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.calbedex.instapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobile";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.6 (Beta)";
  // Fields from default config.
  public static final boolean USE_CRASHLYTICS = true;
}
