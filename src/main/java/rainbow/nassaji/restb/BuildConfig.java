package rainbow.nassaji.restb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "rainbow.nassaji.restb";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "game";
  public static final int VERSION_CODE = 10;

}
