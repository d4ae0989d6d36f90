package air.tv.douyu.king;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.tv.douyu.king";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "market";
  public static final int VERSION_CODE = 80100000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BUILD_TIME = "1500388203515";
  public static final boolean ENABLE_LOG = false;
}
