package com.calrevex.android.merge.lite.puzzle.game.brain.matching.ten;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.calrevex.android.merge.lite.puzzle.game.brain.matching.ten";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.0.25";
  public static final int VERSION_CODE = 25;
}
