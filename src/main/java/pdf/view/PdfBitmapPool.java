/*
 * Holds an array of page bitmap slots that starts all null and has one shared size and config. The
 * slot count is twice the spec's count plus one, so a count of 1 gives 3 slots.
 */
package pdf.view;

import android.graphics.Bitmap;

public final class PdfBitmapPool {
    public Bitmap[] slots;
    public Bitmap.Config config;

    public int width;
    public int height;
    public int slotCount;

    public PdfBitmapPool(PdfPageSpec spec) {
        this.slotCount = spec.count * 2 + 1;
        this.width = spec.width;
        this.height = spec.height;
        this.config = spec.config;
        this.slots = new Bitmap[slotCount];
    }
}
