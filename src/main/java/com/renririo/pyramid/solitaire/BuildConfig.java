package com.renririo.pyramid.solitaire;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.renririo.pyramid.solitaire";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 423043;

  public static final String VERSION_NAME = "4.64.3";
}
