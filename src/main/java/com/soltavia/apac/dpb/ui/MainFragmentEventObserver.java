/*
 * Reacts to MainFragment's LiveData values, and the kind fixed at construction picks the handler.
 * Kind 0 starts a file download behind a progress overlay, and kind 1 runs biometric decryption or
 * encryption for credential requests from the web layer. Kinds 2 and 3 set the visibility of the
 * menu and of the web view toolbar, and any other kind rebuilds the menu on a session update. The
 * download and the handling of biometric failures run as suspend functions launched in the
 * fragment's lifecycle scope, so they are cancelled when that scope ends.
 */
package com.soltavia.apac.dpb.ui;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import biometric.BiometricHelper;

import events.CallbackResult;

import com.soltavia.apac.dpb.bridge.web.data.events.CredentialWebEvent;
import com.soltavia.apac.dpb.bridge.web.data.events.DPBSession;
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent;
import com.soltavia.apac.dpb.bridge.web.data.events.LoadCredentialWebEvent;
import com.soltavia.apac.dpb.bridge.web.data.events.StoreCredentialWebEvent;
import com.soltavia.apac.dpb.locale_models.BiometricLocale;
import com.soltavia.apac.dpb.locale_models.Directives;
import com.soltavia.apac.dpb.locale_models.PageLoader;
import com.soltavia.apac.dpb.locale_models.Shared;
import com.soltavia.apac.dpb.locale_models.SharedLocale;
import com.soltavia.apac.dpb.repository.KeyChangedException;
import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import strings.StringTable;


import securestorage.SecureStorage;

// Observers of MainFragment's events; kind selects which one.
public final class MainFragmentEventObserver implements Observer {
    public final MainFragment fragment;
    public final int kind;

    public MainFragmentEventObserver(MainFragment mainFragment, int kind) {
        this.kind = kind;
        this.fragment = mainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        // Only the download branch uses this; it stays null until a text is found in the locale.
        String oneMomentPlease = null;
        if (kind != 0) {
            if (kind == 1) {
                MainFragment mainFragment = this.fragment;
                CallbackResult callbackResult = (CallbackResult) obj;
                int flag = MainFragment.placeholderFlag;
                SecureStorage.requireNotNull(mainFragment, StringTable.a(9857));
                if (callbackResult != null) {
                    // The cast means kind 1 must observe CredentialWebEvent contents; contents
                    // that are neither load nor store events are ignored.
                    CredentialWebEvent contentIfNotHandled = (CredentialWebEvent) callbackResult.getContentIfNotHandled();
                    if (contentIfNotHandled != null) {
                        if (contentIfNotHandled instanceof LoadCredentialWebEvent) {
                            // When biometrics is disabled, a load request is dropped and neither
                            // of its callbacks is called.
                            if (mainFragment.getBiometricManager().isBiometricEnabled()) {
                                LoadCredentialWebEvent loadCredentialWebEvent = (LoadCredentialWebEvent) contentIfNotHandled;
                                var callback = loadCredentialWebEvent.getCallback();
                                var sendResultCallback = loadCredentialWebEvent.getSendResult();
                                // The same two web callbacks go to LoginBiometricPrompt and to
                                // whichever error handler runs below.
                                BiometricPrompt prompt = BiometricHelper.createBiometricPrompt(mainFragment, new LoginBiometricPrompt(mainFragment, callback, sendResultCallback), LoginEmptyAction.INSTANCE);
                                try {
                                    // The call below may throw KeyChangedException without declaring it.
                                    if (false) {
                                        throw (KeyChangedException) null;
                                    }
                                    mainFragment.getBiometricManager().authenticateForDecryption(prompt, (BiometricLocale) mainFragment.getLocaleViewModel().getBiometricLocale().getValue());
                                } catch (KeyChangedException e) {
                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowBiometricPromptForDecryptionKeyChangedKt.showBiometricPromptForDecryptionKeyChanged(sendResultCallback, callback, e, continuation));
                                } catch (Exception e) {
                                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowBiometricPromptForDecryptionErrorKt.showBiometricPromptForDecryptionError(sendResultCallback, callback, e, continuation));
                                }
                            }
                        } else if (contentIfNotHandled instanceof StoreCredentialWebEvent) {
                            // Store requests run whether or not biometrics is enabled, unlike load
                            // requests.
                            StoreCredentialWebEvent storeCredentialWebEvent = (StoreCredentialWebEvent) contentIfNotHandled;
                            var callback = storeCredentialWebEvent.getCallback();
                            var sendResultCallback = storeCredentialWebEvent.getSendResult();
                            // StoreBiometricPrompt receives the whole event, not only its
                            // callbacks.
                            BiometricPrompt prompt = BiometricHelper.createBiometricPrompt(mainFragment, new StoreBiometricPrompt(mainFragment, storeCredentialWebEvent, sendResultCallback, callback), StoreEmptyAction.INSTANCE);
                            try {
                                mainFragment.getBiometricManager().authenticateForEncryption(prompt, (BiometricLocale) mainFragment.getLocaleViewModel().getBiometricLocale().getValue());
                            } catch (Exception e) {
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowBiometricPromptForStoreErrorKt.showBiometricPromptForStoreError(sendResultCallback, callback, e, continuation));
                            }
                        }
                    }
                }
            } else if (kind == 2) {
                MainFragment mainFragment = this.fragment;
                Boolean bool = (Boolean) obj;
                int flag = MainFragment.placeholderFlag;
                SecureStorage.requireNotNull(mainFragment, StringTable.a(9857));
                // A null value is ignored, so the menu keeps the visibility it had.
                if (bool != null) {
                    mainFragment.updateMenuVisibility(bool);
                }
            } else if (kind != 3) {
                MainFragment mainFragment = this.fragment;
                // The session value is not read, so any update, including null, rebuilds the menu.
                DPBSession session = (DPBSession) obj;
                int flag = MainFragment.placeholderFlag;
                SecureStorage.requireNotNull(mainFragment, StringTable.a(9857));
                mainFragment.setupMenuUi();
            } else {
                MainFragment mainFragment = this.fragment;
                Boolean bool = (Boolean) obj;
                int flag = MainFragment.placeholderFlag;
                SecureStorage.requireNotNull(mainFragment, StringTable.a(9857));
                if (bool != null) {
                    boolean booleanValue = bool.booleanValue();
                    WebViewWithMenuComponent webViewComponent = mainFragment.webView;
                    // webView is assigned after construction, so an update that arrives before
                    // then ends in throwUninitialized.
                    if (webViewComponent == null) {
                        SecureStorage.throwUninitialized(StringTable.a(9856));
                        throw null;
                    }
                    webViewComponent.setToolbarVisible(booleanValue);
                }
            }
        } else {
            MainFragment mainFragment = this.fragment;
            CallbackResult callbackResult = (CallbackResult) obj;
            int flag = MainFragment.placeholderFlag;
            SecureStorage.requireNotNull(mainFragment, StringTable.a(9857));
            if (callbackResult != null) {
                DownloadFileEvent contentIfNotHandled = (DownloadFileEvent) callbackResult.getContentIfNotHandled();
                if (contentIfNotHandled != null) {
                    Shared shared;
                    Directives directives;
                    PageLoader pageLoader;
                    SharedLocale sharedLocale = (SharedLocale) mainFragment.getLocaleViewModel().getSharedLocale().getValue();
                    // If any level of the locale chain is missing, the string-table fallback below
                    // is used, so the overlay still has a label without locale data.
                    if (!(sharedLocale == null || (shared = sharedLocale.getShared()) == null || (directives = shared.getDirectives()) == null || (pageLoader = directives.getPageLoader()) == null)) {
                        oneMomentPlease = pageLoader.getOneMomentPlease();
                    }
                    if (oneMomentPlease == null) {
                        oneMomentPlease = StringTable.a(9858);
                    }
                    WebViewWithMenuComponent webViewComponent = mainFragment.webView;
                    if (webViewComponent == null) {
                        SecureStorage.throwUninitialized(StringTable.a(9856));
                        throw null;
                    }
                    // The label and the overlay are set before the coroutine is launched, so the
                    // progress shows before the download begins.
                    webViewComponent.binding.downloadProgressText.setText(oneMomentPlease);
                    webViewComponent.binding.downloadBackground.setVisibility(0);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MainFragmentDownloadFileKt.downloadFileAndShow(mainFragment, contentIfNotHandled, continuation));
                }
            }
        }
    }
}
