/*
 * Reacts to values from one of five LiveData streams of the main fragment, with the handling
 * chosen by an integer fixed at construction. Biometric and PDF events arrive wrapped in a
 * CallbackResult whose content is read through getContentIfNotHandled. When content is present, a
 * fragment factory built from the fragment's view models is installed on the activity's fragment
 * manager and then used to create and show a dialog. The Boolean streams toggle orientation
 * handling and toolbar state on the fragment and its web view component. Each value must be of the
 * type its branch casts to, or the cast throws.
 */
package app.ui.observers;

import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.soltavia.apac.dpb.bridge.web.data.events.BiometricWebEvent;
import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent;
import com.soltavia.apac.dpb.ui.MainFragment;
import com.soltavia.apac.dpb.ui.components.toolbar.ToolbarMenuComponent;
import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricCredentialDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.pdf.PdfViewerDialogFragment;

import events.CallbackResult;

import strings.StringTable;

import ui.overlay.handlers.BiometricCredentialFragmentFactory;
import ui.overlay.pdf.PdfViewerFragmentFactory;

/**
 * Handles event observers for MainFragment
 */
public final class MainEventObserver implements Observer {
    public final MainFragment fragment;
    /**
     * Picks the branch in onChanged: 0 is the biometric event, 1 logout, 2 orientation, 3 action
     * bar, and any other number the PDF event; it never changes after construction.
     */
    public final int eventType;

    public MainEventObserver(MainFragment fragment, int eventType) {
        this.fragment = fragment;
        this.eventType = eventType;
    }

    @Override
    public final void onChanged(Object value) {
        switch (eventType) {
            case 0: {
                CallbackResult result = (CallbackResult) value;
                if (result != null) {
                    BiometricWebEvent event = (BiometricWebEvent) result.getContentIfNotHandled();
                    if (event != null) {
                        // The availability check runs only when the event asks for biometric
                        // login, because && short-circuits; if either part is false, the else
                        // branch disables the biometric manager instead.
                        if (event.getEnableBiometricLogin() && fragment.getBiometricManager().isAvailable()) {
                            BiometricCredentialFragmentFactory factory = new BiometricCredentialFragmentFactory(
                                    fragment.getMainViewModel(), fragment.getLocaleViewModel(), fragment.getPushBiometricViewModel());
                            FragmentActivity activity = fragment.getActivity();
                            if (activity != null) {
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                // The factory must be installed before the instantiate call below,
                                // since getFragmentFactory returns whatever was set last; it stays
                                // on the activity's manager afterwards, and the PDF branch
                                // replaces it with its own.
                                fragmentManager.setFragmentFactory(factory);
                                ClassLoader classLoader = BiometricCredentialDialogFragment.class.getClassLoader();
                                // getClassLoader may return null for classes of the bootstrap
                                // loader; in that case no dialog is created.
                                if (classLoader != null) {
                                    Fragment dialog = fragmentManager.getFragmentFactory()
                                            .instantiate(classLoader, BiometricCredentialDialogFragment.class.getName());
                                    // Guards the cast, so if the factory yields any other fragment
                                    // type, nothing is shown.
                                    if (dialog instanceof BiometricCredentialDialogFragment) {
                                        ((DialogFragment) dialog).show(fragmentManager, StringTable.get(8519));
                                    }
                                }
                            }
                        } else {
                            fragment.getBiometricManager().disable();
                        }
                    }
                }
                break;
            }
            case 1: {
                CallbackResult result = (CallbackResult) value;
                // Only the presence of content matters here; its value is not used.
                if (result != null && result.getContentIfNotHandled() != null) {
                    fragment.logout();
                }
                break;
            }
            case 2: {
                Boolean enabled = (Boolean) value;
                if (enabled != null) {
                    if (enabled) {
                        // A true value calls the fragment's navigation update with -1; a false
                        // value leaves navigation alone and locks the web view component's
                        // orientation.
                        fragment.updateNavigationForOrientation(-1);
                    } else {
                        WebViewWithMenuComponent component = fragment.webView;
                        component.lockOrientation();
                    }
                }
                break;
            }
            case 3: {
                Boolean enabled = (Boolean) value;
                if (enabled != null) {
                    boolean booleanValue = enabled;
                    fragment.setActionBarEnabled(booleanValue);
                    // The profile icon is the inverse of the action bar: with the action bar
                    // enabled, the icon gets View.GONE (8) and takes no space; with it disabled,
                    // the icon gets View.VISIBLE (0).
                    if (booleanValue) {
                        WebViewWithMenuComponent component = fragment.webView;
                        ((ImageView) ((ToolbarMenuComponent) component.binding.toolbarMenu).binding.toolbarMenuProfileIcon)
                                .setVisibility(8);
                    } else {
                        WebViewWithMenuComponent component = fragment.webView;
                        ((ImageView) ((ToolbarMenuComponent) component.binding.toolbarMenu).binding.toolbarMenuProfileIcon)
                                .setVisibility(0);
                    }
                }
                break;
            }
            default: {
                // Reached for every eventType other than 0 to 3; the wrapped content must be a
                // PdfWebEvent, which is passed to the factory together with the main and locale
                // view models.
                CallbackResult result = (CallbackResult) value;
                if (result != null) {
                    PdfWebEvent event = (PdfWebEvent) result.getContentIfNotHandled();
                    if (event != null) {
                        PdfViewerFragmentFactory factory = new PdfViewerFragmentFactory(
                                fragment.getMainViewModel(), fragment.getLocaleViewModel(), event);
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            fragmentManager.setFragmentFactory(factory);
                            ClassLoader classLoader = PdfViewerDialogFragment.class.getClassLoader();
                            if (classLoader != null) {
                                Fragment dialog = fragmentManager.getFragmentFactory()
                                        .instantiate(classLoader, PdfViewerDialogFragment.class.getName());
                                if (dialog instanceof PdfViewerDialogFragment) {
                                    ((DialogFragment) dialog).show(fragmentManager, StringTable.get(8520));
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
