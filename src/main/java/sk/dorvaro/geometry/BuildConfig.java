package sk.dorvaro.geometry;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "sk.dorvaro.geometry";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "full";
    public final static int VERSION_CODE = 20;
    public final static String VERSION_NAME = "2.5.0";
}
