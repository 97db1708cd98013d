/*
 * Applies setup values from five LiveData streams to the main fragment, with the branch fixed by
 * the integer given at construction. Wrapped values come as a CallbackResult and are read through
 * getContentIfNotHandled. They then drive either the navigation update or, through a factory
 * installed on the activity's fragment manager, the biometric setup dialog. Plain values set the
 * toolbar title, show or hide whichever navigation menu the layout uses, and configure the action
 * bar's home button.
 */
package app.ui.observers;

import android.content.res.Resources;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.soltavia.apac.dpb.ui.MainFragment;
import com.soltavia.apac.dpb.ui.components.sidemenu.SideMenuComponent;
import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;
import com.soltavia.apac.dpbrwd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import events.CallbackResult;

import layout.NavigationLayout;

import strings.StringTable;

import ui.overlay.handlers.BiometricSetupFragmentFactory;

/**
 * Handles setup observers for MainFragment
 */
public final class MainSetupObserver implements Observer {
    public final MainFragment fragment;
    /**
     * The values map as follows: 0 is the orientation number, 1 the biometric setup dialog, 2 the
     * toolbar title, 3 the navigation menu visibility, and any other value the action bar home
     * button.
     */
    public final int eventType;

    public MainSetupObserver(MainFragment fragment, int eventType) {
        this.fragment = fragment;
        this.eventType = eventType;
    }

    @Override
    public final void onChanged(Object value) {
        switch (eventType) {
            case 0: {
                CallbackResult result = (CallbackResult) value;
                if (result != null) {
                    // The content must be an Integer; it is forwarded unchanged as the orientation
                    // argument.
                    Number number = (Integer) result.getContentIfNotHandled();
                    if (number != null) {
                        fragment.updateNavigationForOrientation(number.intValue());
                    }
                }
                break;
            }
            case 1: {
                CallbackResult result = (CallbackResult) value;
                // Any non-null content opens the dialog; the content itself is not read.
                if (result != null && result.getContentIfNotHandled() != null) {
                    BiometricSetupFragmentFactory factory = new BiometricSetupFragmentFactory(
                        fragment.getMainViewModel(), fragment.getLocaleViewModel(), fragment.getPushBiometricViewModel());
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        // Set before the instantiate call so that the call below uses this
                        // factory, which receives the main, locale and push biometric view models;
                        // it remains on the manager afterwards.
                        fragmentManager.setFragmentFactory(factory);
                        ClassLoader classLoader = BiometricSetupDialogFragment.class.getClassLoader();
                        if (classLoader != null) {
                            Fragment dialog = fragmentManager.getFragmentFactory()
                                .instantiate(classLoader, BiometricSetupDialogFragment.class.getName());
                            if (dialog instanceof BiometricSetupDialogFragment) {
                                ((DialogFragment) dialog).show(fragmentManager, StringTable.get(8181));
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                String title = (String) value;
                if (title != null) {
                    WebViewWithMenuComponent component = fragment.webView;
                    component.setToolbarTitle(title);
                    // The title is set on the web view component first, and then the fragment
                    // makes it visible; a null title changes neither.
                    fragment.setTitleVisible(true);
                }
                break;
            }
            case 3: {
                Boolean visible = (Boolean) value;
                if (visible != null) {
                    boolean booleanValue = visible;
                    WebViewWithMenuComponent component = fragment.webView;
                    // 2 uses the side menu, 1 uses the bottom navigation
                    Integer navigationMode = NavigationLayout.getNavigationMode(fragment);
                    // For example, mode 2 with false sets the side menu to View.INVISIBLE (4),
                    // hidden but still taking space; mode 1 with true sets the bottom navigation
                    // to View.VISIBLE (0); a null mode or any other number changes nothing.
                    if (navigationMode == null || navigationMode.intValue() != 2) {
                        if (navigationMode != null && navigationMode.intValue() == 1) {
                            if (booleanValue) {
                                ((BottomNavigationView) component.binding.bottomNavigationMenu).setVisibility(0);
                            } else {
                                ((BottomNavigationView) component.binding.bottomNavigationMenu).setVisibility(4);
                            }
                        }
                    } else if (booleanValue) {
                        ((SideMenuComponent) component.binding.sideNavigationMenu).setVisibility(0);
                    } else {
                        ((SideMenuComponent) component.binding.sideNavigationMenu).setVisibility(4);
                    }
                }
                break;
            }
            default: {
                Boolean enabled = (Boolean) value;
                if (enabled != null) {
                    boolean booleanValue = enabled;
                    FragmentActivity activity = fragment.getActivity();
                    // The activity is cast to AppCompatActivity to reach the support action bar;
                    // when no action bar is set, the flags are skipped.
                    ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(booleanValue);
                        actionBar.setHomeButtonEnabled(booleanValue);
                        Resources resources = fragment.getResources();
                        // The ic_info drawable is set as the up indicator for both true and false,
                        // so only the two enabled flags follow the value.
                        actionBar.setHomeAsUpIndicator(resources.getDrawable(R.drawable.ic_info, null));
                    }
                }
                break;
            }
        }
    }
}
