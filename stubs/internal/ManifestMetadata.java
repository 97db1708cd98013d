package internal;

/**
 * Stand-in for Play services' internal cache of the manifest metadata: the Play-services version
 * that the app's manifest declares, read once under lock. loaded tells that it was read,
 * versionCode holds it (0 when missing).
 */
public final class ManifestMetadata {
    public static final Object lock = new Object();
    public static boolean loaded;
    public static int versionCode;

    private ManifestMetadata() {
    }
}
