package files;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;

public final class FileUtils {
    private FileUtils() {
    }

    /** Copies source to target, which must not exist yet (Kotlin's File.copyTo). */
    public static File copyTo(File source, File target) throws IOException {
        return FilesKt.copyTo(source, target, false, 8192);
    }
}
