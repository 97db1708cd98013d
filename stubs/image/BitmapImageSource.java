package image;

import android.graphics.Bitmap;

/**
 * Stand-in for pdfviewpager's bitmap image source: the bitmap a SubsamplingScaleImageView shows.
 */
public final class BitmapImageSource {
    public final Bitmap bitmap;

    public BitmapImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
