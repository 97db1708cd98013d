package es.voghdev.pdfviewpager.library.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import image.BitmapImageSource;

/**
 * Stand-in for pdfviewpager's SubsamplingScaleImageView (the zoomable page view): a plain
 * ImageView that shows the whole bitmap it is given.
 */
public class SubsamplingScaleImageView extends ImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setImage(BitmapImageSource source) {
        setImageBitmap(source.bitmap);
    }
}
