/*
 * Carries the pixel size, the bitmap config (ARGB_8888 unless changed) and the count used to size
 * a bitmap pool.
 */
package pdf.view;

import android.graphics.Bitmap;

public final class PdfPageSpec {
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
    public int width;
    public int height;
    public Bitmap.Config config = DEFAULT_CONFIG;
    public int count;
}
