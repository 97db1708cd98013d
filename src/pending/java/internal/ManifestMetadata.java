package internal;

/**
 * The Play-services version that the app's manifest metadata declares, read once under lock by
 * the availability check.
 */
public final class ManifestMetadata {
    public static final Object lock = new Object();
    public static boolean loaded;
    /** 0 until read, and also when the manifest declares none. */
    public static int versionCode;

    private ManifestMetadata() {
    }
}
