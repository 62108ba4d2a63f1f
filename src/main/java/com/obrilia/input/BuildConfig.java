package com.obrilia.input;

public final class BuildConfig {
  
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.obrilia.input";

  public static final String BUILD_TYPE = "release";

}
