/*
 * Supplies the sort order that CameraScannerView uses to rank preview sizes.
 */
package app.scanner;

import android.hardware.Camera;

import java.util.Comparator;

// Orders preview sizes by area, largest first.
public final class PreviewSizeComparator implements Comparator {
    public static final PreviewSizeComparator sizeComparator = new PreviewSizeComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Camera.Size size = (Camera.Size) obj;
        Camera.Size size2 = (Camera.Size) obj2;
        // Example: comparing 1920x1080 with 1280x720 gives 921,600 - 2,073,600 = -1,152,000.
        return (size2.height * size2.width) - (size.height * size.width);
    }
}
