/*
 * Maps each store alias to a file in the app's no-backup directory, then checks or reads that
 * file. Every method resolves its path through prefixedFileName, so all of them agree on the name.
 */
package secure.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import security.SecurityUtils;

/**
 * The secure store's files: one per alias, in the app's no-backup directory.
 */
public final class NoBackupFiles {

    private NoBackupFiles() {
    }

    /**
     * Name of the file that holds the store with the given alias.
     */
    public static String prefixedFileName(String alias) {
        // For example, alias "main" gives "secure.storage.SecureStorageImpl_main".
        return SecureStorageImpl.class.getName() + "_" + alias;
    }

    public static String fileName(String alias) {
        return prefixedFileName(alias);
    }

    public static boolean exists(String alias, Context context) {
        return file(alias, context).exists();
    }

    public static boolean hasNonEmptyFile(String alias, Context context) {
        File file = file(alias, context);
        // A directory or a zero-length file gives false here, even where exists gives true.
        return file.isFile() && file.length() > 0;
    }

    public static String readString(String alias, Context context) throws IOException {
        try (InputStream in = new FileInputStream(file(alias, context))) {
            // The whole file is decoded as UTF-8, and the stream is closed even when reading
            // throws.
            return new String(SecurityUtils.readAllBytes(in), StandardCharsets.UTF_8);
        }
    }

    private static File file(String alias, Context context) {
        return new File(context.getNoBackupFilesDir(), prefixedFileName(alias));
    }
}
