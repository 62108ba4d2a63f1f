package com.weldelin.toker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weldelin.toker";
  public static final String BUILD_TYPE = "release";
}
