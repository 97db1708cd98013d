package ui.overlay.pdf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent;
import com.soltavia.apac.dpb.ui.MainViewModel;
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel;
import com.soltavia.apac.dpb.ui.overlay.pdf.PdfViewerDialogFragment;

/**
 * Lets the fragment manager build PdfViewerDialogFragment with the view models and the web event
 * that names the document. Every other class goes to the default factory.
 */
public final class PdfViewerFragmentFactory extends FragmentFactory {
    public final MainViewModel mainViewModel;
    public final LocaleViewModel localeViewModel;
    public final PdfWebEvent pdfEvent;

    public PdfViewerFragmentFactory(MainViewModel mainViewModel, LocaleViewModel localeViewModel, PdfWebEvent pdfEvent) {
        this.mainViewModel = mainViewModel;
        this.localeViewModel = localeViewModel;
        this.pdfEvent = pdfEvent;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        if (PdfViewerDialogFragment.class.getName().equals(className)) {
            return new PdfViewerDialogFragment(mainViewModel, localeViewModel, pdfEvent);
        }
        return super.instantiate(classLoader, className);
    }
}
