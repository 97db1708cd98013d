/*
 * Renders each requested PDF page into a reused pool bitmap and shows it in a zoomable subsampling
 * image view inflated for that page. instantiateItem picks a slot by position modulo the slot
 * count, creates that slot's bitmap on first use, clears it, renders the page into it and adds the
 * view to the container. destroyItem removes that same view.
 */
package pdf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.view.View;
import android.view.ViewGroup;

import com.soltavia.apac.dpbrwd.R;

import click.PageClickHandler;

import image.BitmapImageSource;

import strings.StringTable;

import es.voghdev.pdfviewpager.library.subscaleview.SubsamplingScaleImageView;

import java.util.Objects;

public final class PdfSubsamplingPagerAdapter extends PdfPagerAdapter {
    public PageClickHandler clickHandler = new PageClickHandler();

    public PdfSubsamplingPagerAdapter(Context context, String filePath) { super(context, filePath); }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View pageView = inflater.inflate(R.layout.view_pdf_page, container, false);
        SubsamplingScaleImageView subsamplingImageView = pageView.findViewById(R.id.subsamplingImageView);
        Bitmap bitmap = null;
        // With no renderer, or a position at or past the page count, the inflated view is returned
        // empty and is not added to the container.
        if (renderer != null) {
            if (getCount() > position) {
                PdfRenderer.Page page = renderer.openPage(position);
                // pages share a small ring of reusable bitmaps
                PdfBitmapPool pool = bitmapPool;
                // With the default 3 slots, pages 0, 3 and 6 all map to slot 0 and draw into the
                // same bitmap.
                int slot = position % pool.slotCount;
                if (pool.slots[slot] == null) {
                    pool.slots[slot] = Bitmap.createBitmap(pool.width, pool.height, pool.config);
                }
                // Clearing to transparent wipes the previous page's pixels, so none show through
                // the new render.
                pool.slots[slot].eraseColor(Color.TRANSPARENT);
                bitmap = pool.slots[slot];
                Objects.requireNonNull(bitmap, StringTable.get(6330));
                subsamplingImageView.setImage(new BitmapImageSource(bitmap));
                subsamplingImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Objects.requireNonNull(clickHandler);
                    }
                });
                // The view already holds this bitmap, and render fills it in place. The page is
                // closed right after because PdfRenderer allows only one open page at a time.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                // Index 0 puts the view first among the container's children.
                container.addView(pageView, 0);
            }
        }
        return pageView;
    }

    /**
     * Removes the page view that instantiateItem added once the pager lets the page go.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
