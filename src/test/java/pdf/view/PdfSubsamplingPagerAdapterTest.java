/*
 * The adapter is given a file name that does not exist and is attached to a PageView inside a
 * started Activity. It is expected to keep no renderer and to report zero pages, so the view
 * creates no children.
 */
package pdf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pdfview.PageView;

/** The PDF viewer's pager over a file that did not download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfSubsamplingPagerAdapterTest {

    @Test
    public void aFileThatCannotBeOpenedGivesAPagerWithNoPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PdfSubsamplingPagerAdapter adapter = new PdfSubsamplingPagerAdapter(activity, "missing.pdf");
        PageView pages = new PageView(activity);
        pages.setAdapter(adapter);
        assertNull(adapter.renderer);
        // With no renderer, getCount returns 0 instead of failing.
        assertEquals(0, adapter.getCount());
        assertEquals(0, pages.getChildCount());
    }
}
