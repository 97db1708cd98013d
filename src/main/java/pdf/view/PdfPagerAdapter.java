/*
 * Opens a PDF from a path for a view pager and sizes a shared bitmap pool from its first page. The
 * constructor resolves the path to a descriptor, builds the renderer, measures page 0 at the scale
 * and creates the pool; subclasses then render pages into that pool. If the descriptor or the
 * renderer fails with an IOException, the renderer and the pool stay null.
 */
package pdf.view;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;

import strings.StringTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.Objects;

import app.util3.AppUtils;
import androidx.viewpager.widget.PagerAdapter;

public class PdfPagerAdapter extends PagerAdapter {

    public Context context;
    public PdfRenderer renderer;
    public PdfBitmapPool bitmapPool;
    public float scale;
    public int cacheFactor;
    public String filePath;
    public LayoutInflater inflater;
    public AppUtils guard = new AppUtils();

    public PdfPagerAdapter(Context context, String filePath) {
        this.filePath = filePath;
        this.context = context;
        // Pages are rendered at twice their PDF point size: a 612 by 792 page becomes a 1224 by
        // 1584 bitmap.
        this.scale = 2.0f;
        this.cacheFactor = 1;

        try {
            ParcelFileDescriptor descriptor = openDescriptor(this.filePath);
            try {
                renderer = new PdfRenderer(descriptor);
            } catch (IOException e) {
                // The renderer could not take the descriptor, so it is closed here; the rethrow
                // then lands in the outer catch.
                descriptor.close();
                throw e;
            }
            inflater = (LayoutInflater) context.getSystemService(StringTable.get(6366));
            PdfRenderer r = renderer;
            float s = scale;
            // Only the first page is measured, so every pool bitmap has page 0's scaled size, even
            // when other pages differ.
            PdfRenderer.Page page = r.openPage(0);
            PdfPageSpec spec = new PdfPageSpec();
            spec.count = cacheFactor;
            spec.width = (int) (page.getWidth() * s);
            spec.height = (int) (page.getHeight() * s);
            page.close();
            bitmapPool = new PdfBitmapPool(spec);
        } catch (IOException e) {
            Objects.requireNonNull(guard);
        }
    }

    /**
     * Opens the path as a local {@link File}, as a file in the cache directory,
     * or through the content resolver as a {@link Uri}.
     */
    public final ParcelFileDescriptor openDescriptor(String uri) throws FileNotFoundException {
        ParcelFileDescriptor descriptor;
        File file = new File(uri);
        if (file.exists())
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        else if (!uri.startsWith(StringTable.get(6367))) {
            descriptor = ParcelFileDescriptor.open(
                new File(context.getCacheDir(), uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            descriptor = context.getContentResolver().openFileDescriptor(
                Uri.parse(URI.create(String.format(StringTable.get(6368), uri)).toString()),
                StringTable.get(6369));
        }

        return descriptor;
    }

    /**
     * The empty override skips the superclass call, so registered observers are not notified.
     */
    @Override
    public final void notifyDataSetChanged() {
    }

    @Override
    public final int getCount() {
        // Zero when construction left no renderer, so the pager shows no pages.
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) { return view == object; }
}
