package config;

/**
 * Remembers the id of the internal APK download last handed to the DownloadManager; 0 when none
 * is in progress.
 */
public final class BuildConfig {
    public static long lastUpdateTime;

    private BuildConfig() {
    }
}
