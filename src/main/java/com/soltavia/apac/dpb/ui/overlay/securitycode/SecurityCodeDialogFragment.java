/*
 * Shows a security code in a dialog, with texts from a locale view model and a link to a
 * trouble-help dialog. The constructor stores the view model and the code. onCreateView inflates
 * the layout and builds the binding. onViewCreated fills the texts and attaches the click
 * handlers. showTroubleLinkDialog reads the locale data again when it runs and builds the
 * trouble-link dialog through a fragment factory. The binding is the state shared between view
 * creation and view setup.
 */
package com.soltavia.apac.dpb.ui.overlay.securitycode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.biometric.ui.MainScreenBinding;

import com.soltavia.apac.dpb.locale_models.CodeGeneration;
import com.soltavia.apac.dpb.locale_models.CommonLocale;
import com.soltavia.apac.dpb.locale_models.CustomerCare;
import com.soltavia.apac.dpb.locale_models.MobileToken;
import com.soltavia.apac.dpb.locale_models.MobileTokenLocale;
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel;
import com.soltavia.apac.dpb.ui.overlay.AdjustableDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.content.TroubleLinkDialogFragment;

import strings.StringTable;

import clicks.CifChangeClickListener;

import kotlin.text.Regex;

import ui.overlay.handlers.OverlayActionClickListener;

import troublelink.TroubleLinkArgs;
import ui.overlay.models.TroubleLinkInfo;

import ui.listeners.ClickListener;

import viewutil.ViewFinder;

public final class SecurityCodeDialogFragment extends AdjustableDialogFragment {

    /**
     * Source of both the mobile-token locale and the common locale. Each read takes the live
     * data's current value, which is null until loaded, so every read here is null-checked step by
     * step.
     */
    public final LocaleViewModel localeViewModel;

    /**
     * Raw code as handed in. It is shown only after the string-table regex replacement and the
     * trim done in onViewCreated.
     */
    public final String securityCode;

    /**
     * Set by onCreateView before the view is returned. onViewCreated reads it without a null
     * check, so view creation must have succeeded first.
     */
    public MainScreenBinding binding;

    public SecurityCodeDialogFragment(LocaleViewModel localeViewModel, String securityCode) {
        this.localeViewModel = localeViewModel;
        this.securityCode = securityCode;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned root becomes the dialog's
        // view.
        View view = inflater.inflate(com.soltavia.apac.dpbrwd.R.layout.dialog_security_code, container, false);
        // id always holds the view being looked up, so when a lookup fails the exception below
        // names that first missing view. For example, if the header is absent, the lookups stop
        // there and id still holds R.id.header.
        int id = com.soltavia.apac.dpbrwd.R.id.close;
        ImageView close = (ImageView) ViewFinder.findChildViewById(view, com.soltavia.apac.dpbrwd.R.id.close);
        if (close != null) {
            id = com.soltavia.apac.dpbrwd.R.id.divider;
            // The divider is only checked for presence; it is not passed to the binding.
            if (ViewFinder.findChildViewById(view, com.soltavia.apac.dpbrwd.R.id.divider) != null) {
                id = com.soltavia.apac.dpbrwd.R.id.expiration_message;
                TextView expirationMessage = (TextView) ViewFinder.findChildViewById(view,
                        com.soltavia.apac.dpbrwd.R.id.expiration_message);
                if (expirationMessage != null) {
                    id = com.soltavia.apac.dpbrwd.R.id.header;
                    TextView header = (TextView) ViewFinder.findChildViewById(view, com.soltavia.apac.dpbrwd.R.id.header);
                    if (header != null) {
                        id = com.soltavia.apac.dpbrwd.R.id.instructions;
                        TextView instructions = (TextView) ViewFinder.findChildViewById(view,
                                com.soltavia.apac.dpbrwd.R.id.instructions);
                        if (instructions != null) {
                            id = com.soltavia.apac.dpbrwd.R.id.secure_code;
                            TextView secureCode = (TextView) ViewFinder.findChildViewById(view,
                                    com.soltavia.apac.dpbrwd.R.id.secure_code);
                            if (secureCode != null) {
                                id = com.soltavia.apac.dpbrwd.R.id.secure_code_container;
                                ConstraintLayout secureCodeContainer = (ConstraintLayout) ViewFinder.findChildViewById(view,
                                        com.soltavia.apac.dpbrwd.R.id.secure_code_container);
                                if (secureCodeContainer != null) {
                                    id = com.soltavia.apac.dpbrwd.R.id.secure_icon;
                                    ImageView secureIcon = (ImageView) ViewFinder.findChildViewById(view,
                                            com.soltavia.apac.dpbrwd.R.id.secure_icon);
                                    if (secureIcon != null) {
                                        id = com.soltavia.apac.dpbrwd.R.id.title;
                                        TextView title = (TextView) ViewFinder.findChildViewById(view,
                                                com.soltavia.apac.dpbrwd.R.id.title);
                                        if (title != null) {
                                            id = com.soltavia.apac.dpbrwd.R.id.trouble_icon;
                                            ImageView troubleIcon = (ImageView) ViewFinder.findChildViewById(view,
                                                    com.soltavia.apac.dpbrwd.R.id.trouble_icon);
                                            if (troubleIcon != null) {
                                                id = com.soltavia.apac.dpbrwd.R.id.trouble_message;
                                                TextView troubleMessage = (TextView) ViewFinder.findChildViewById(view,
                                                        com.soltavia.apac.dpbrwd.R.id.trouble_message);
                                                if (troubleMessage != null) {
                                                    ConstraintLayout root;
                                                    // The root is cast to ConstraintLayout, so the
                                                    // layout's top element must be one. The binding
                                                    // takes the root and the ten other views found,
                                                    // every one except the divider.
                                                    binding = new MainScreenBinding(root = (ConstraintLayout) view, close,
                                                            expirationMessage, header, instructions, secureCode,
                                                            secureCodeContainer, secureIcon, title, troubleIcon,
                                                            troubleMessage);
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A required view is missing from the inflated layout.
        String resourceName = view.getResources().getResourceName(id);
        // The message is a string-table prefix followed by the missing view's resource name.
        throw new NullPointerException(StringTable.a(2693).concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        MobileToken mobileToken;
        // Read once here. If the locale, its token or its code-generation texts are not available
        // yet, the layout keeps its default texts. The formatted code and the three click handlers
        // are set in every case.
        MobileTokenLocale mobileTokenLocale = (MobileTokenLocale) localeViewModel.getMobileTokenLocale().getValue();
        CodeGeneration codeGeneration = null;
        if (mobileTokenLocale != null) {
            mobileToken = mobileTokenLocale.getMobileToken();
        } else {
            mobileToken = null;
        }
        if (mobileToken != null) {
            codeGeneration = mobileToken.getCodeGeneration();
        }
        // The binding field that receives the trouble text is the same one that later gets the
        // OverlayActionClickListener.
        if (codeGeneration != null) {
            ((TextView) binding.sideMenu).setText(codeGeneration.getHeader());
            ((TextView) binding.overlay).setText(codeGeneration.getTitle());
            ((TextView) binding.toolbar).setText(codeGeneration.getInstructions());
            binding.titleText.setText(codeGeneration.getExpiration());
            ((TextView) binding.webView).setText(codeGeneration.getTrouble());
        }
        ((TextView) binding.toolbarMenu).setText(kotlin.text.StringsKt.trim((CharSequence) new Regex(StringTable.a(2696)).replace(this.securityCode, StringTable.a(2697))).toString());
        ((ImageView) binding.logo).setOnClickListener(new CifChangeClickListener(this, 3));
        ((TextView) binding.webView).setOnClickListener(new OverlayActionClickListener(this, 4));
        ((ImageView) binding.divider).setOnClickListener(new ClickListener(this, 1));
    }

    /**
     * The trouble text's action: the trouble-link dialog.
     */
    public final void onActionClicked() {
        // Has no state of its own; all data for the dialog is gathered inside
        // showTroubleLinkDialog.
        showTroubleLinkDialog();
    }

    /**
     * Builds the trouble-link dialog from the current locale values and shows it on the activity's
     * fragment manager. Nothing is shown when the fragment has no activity or when the factory
     * returns another type.
     */
    public final void showTroubleLinkDialog() {
        TroubleLinkInfo troubleLinkInfo;
        String str;
        MobileToken mobileToken;
        MobileTokenLocale mobileTokenLocale = (MobileTokenLocale) localeViewModel.getMobileTokenLocale().getValue();
        CodeGeneration codeGeneration = null;
        // A missing locale or token leaves codeGeneration null, which sends the next check to the
        // default trouble text.
        if (mobileTokenLocale == null || (mobileToken = mobileTokenLocale.getMobileToken()) == null) {
            str = null;
        } else {
            codeGeneration = mobileToken.getCodeGeneration();
        }
        // str falls back to a string-table default in two cases: when there is no code-generation
        // data, and when its trouble text is null.
        if (codeGeneration == null || (str = codeGeneration.getTrouble()) == null) {
            str = StringTable.a(2698);
        }
        CommonLocale commonLocale = (CommonLocale) localeViewModel.getCommonLocale().getValue();
        CustomerCare customerCare = null;
        if (commonLocale != null) {
            customerCare = commonLocale.getCustomerCare();
        }
        // Contact info is read once per region and must be non-null whenever customer care is
        // present.
        if (customerCare != null) {
            troubleLinkInfo = new TroubleLinkInfo(str, customerCare.getContactCustomerCare(), customerCare.getContactInfo().getSingapore(), customerCare.getContactInfo().getHongKong(), customerCare.getContactInfo().getAustralia(), customerCare.getContactInfo().getOutsideAustralia(), customerCare.getContactInfo().getJapan(), customerCare.getContactInfo().getOutsideJapan());
        } else {
            // Without customer-care data, the same string-table value fills all eight fields, the
            // trouble text included.
            String string = StringTable.a(2699);
            troubleLinkInfo = new TroubleLinkInfo(string, string, string, string, string, string, string, string);
        }
        TroubleLinkArgs troubleLinkArgs = new TroubleLinkArgs(troubleLinkInfo);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Installing the args as the manager's factory lets the dialog be built with its info.
            // The factory stays installed on that manager after this call.
            fragmentManager.setFragmentFactory(troubleLinkArgs);
            ClassLoader classLoader = TroubleLinkDialogFragment.class.getClassLoader();
            if (classLoader != null) {
                // Instantiation goes through the factory just installed, using the class name and
                // class loader of TroubleLinkDialogFragment.
                Fragment fragment = fragmentManager.getFragmentFactory().instantiate(classLoader, TroubleLinkDialogFragment.class.getName());
                if (fragment instanceof TroubleLinkDialogFragment) {
                    TroubleLinkDialogFragment troubleLinkDialogFragment = (TroubleLinkDialogFragment) fragment;
                    // Shown on the same manager under a string-table tag.
                    troubleLinkDialogFragment.show(fragmentManager, StringTable.a(2701));
                }
            }
        }
    }
}
