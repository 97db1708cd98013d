package scannerui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Dims the camera preview in the given colour, except for the centred square where codes are
 * read: half the longer edge, at most the shorter one, as ScannerView.getCropRect crops frames.
 */
public class ScanOverlayView extends View {

    private final Paint paint = new Paint();

    public ScanOverlayView(Context context, int color) {
        super(context);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(Math.max(width, height) / 2, Math.min(width, height));
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
    }
}
