/*
 * Shows a dialog that asks for a password and then stores it behind a biometric check.
 * onCreateView builds the binding by hand, and onViewCreated fills in the localized text and
 * attaches the listeners. As the user types, the text watcher calls updateEnableButtonState, which
 * turns the enable container on or off. When on, a tap runs showBiometricPromptForRegistration: it
 * looks up the user id, builds a prompt with success and failure callbacks, and starts
 * authentication. The outcome goes to pushBiometricViewModel.setupState. Everything after
 * inflation reads the shared lateinit binding, so it only works once onCreateView has returned.
 */
package com.soltavia.apac.dpb.ui.overlay.biometric

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import viewutil.ViewFinder
import biometric.BiometricHelper
import com.soltavia.apac.dpb.extensions.showAlertDialog
import com.soltavia.apac.dpb.repository.PixelBugException
import com.soltavia.apac.dpb.ui.MainViewModel
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel
import com.soltavia.apac.dpb.ui.overlay.AdjustableDialogFragment
import com.soltavia.apac.dpbrwd.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import strings.StringTable
import app.biometric.ui.BiometricCredentialBinding
import ui.overlay.handlers.CredentialTextWatcher
import ui.overlay.handlers.DialogActionClickListener
import ui.overlay.handlers.NoOpClickListener
import ui.overlay.handlers.OverlayActionClickListener
import kotlinx.coroutines.launch
import events.CallbackResult
import securestorage.SecureStorage

class BiometricCredentialDialogFragment(
    private val mainViewModel: MainViewModel,
    private val localeViewModel: LocaleViewModel,
    private val pushBiometricViewModel: PushBiometricViewModel
) : AdjustableDialogFragment() {
    /**
     * Set only at the end of a successful onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : BiometricCredentialBinding

    /**
     * Looks up each required child in a fixed order and nests each lookup inside the previous
     * success. missingId always holds the id currently being checked, so the thrown exception
     * names the first view that is absent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_biometric_credential, container, false)

        // bind the required views; the id of the first missing one is reported
        var missingId = R.id.cancel_button
        val cancelButton = ViewFinder.findChildViewById<TextView>(view, R.id.cancel_button)
        if (cancelButton != null) {
            missingId = R.id.close
            val close = ViewFinder.findChildViewById<ImageView>(view, R.id.close)
            if (close != null) {
                missingId = R.id.description
                val description = ViewFinder.findChildViewById<TextView>(view, R.id.description)
                if (description != null) {
                    missingId = R.id.enable_button
                    val enableButton = ViewFinder.findChildViewById<TextView>(view, R.id.enable_button)
                    if (enableButton != null) {
                        missingId = R.id.enable_button_container
                        val enableButtonContainer =
                            ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.enable_button_container)
                        if (enableButtonContainer != null) {
                            missingId = R.id.password
                            val password = ViewFinder.findChildViewById<TextInputEditText>(view, R.id.password)
                            if (password != null) {
                                missingId = R.id.password_layout
                                val passwordLayout =
                                    ViewFinder.findChildViewById<TextInputLayout>(view, R.id.password_layout)
                                if (passwordLayout != null) {
                                    missingId = R.id.progress
                                    val progress = ViewFinder.findChildViewById<ProgressBar>(view, R.id.progress)
                                    if (progress != null) {
                                        // The cast runs before the spacer check. A root that is
                                        // not a ScrollView fails with ClassCastException instead
                                        // of the missing-id message.
                                        val root = view as ScrollView
                                        missingId = R.id.spacer
                                        // The spacer is only checked for presence; it is not
                                        // passed into the binding.
                                        if (ViewFinder.findChildViewById<View>(view, R.id.spacer) != null) {
                                            missingId = R.id.subtitle
                                            val subtitle =
                                                ViewFinder.findChildViewById<TextView>(view, R.id.subtitle)
                                            if (subtitle != null) {
                                                missingId = R.id.title
                                                val title =
                                                    ViewFinder.findChildViewById<TextView>(view, R.id.title)
                                                if (title != null) {
                                                    binding = BiometricCredentialBinding(
                                                        root, cancelButton, close, description, enableButton,
                                                        enableButtonContainer, password, passwordLayout, progress,
                                                        subtitle, title
                                                    )
                                                    return binding.root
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
        // For example, if password is found but password_layout is not, missingId is still
        // R.id.password_layout, so its full resource name is appended to the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(StringTable.a(9074) + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Text is replaced only when both the locale value and its biometricCredential section are
        // non-null; otherwise the layout's own text stays.
        localeViewModel.biometricLocale.value?.let {
            it.biometricCredential?.let { details ->
                binding.apply {
                    title.text = details.title
                    subtitle.text = details.subtitle
                    description.text = details.message
                    cancelButton.text = details.cancel
                    enableButton.text = details.enable
                    passwordLayout.hint = details.password
                }
            }
        }

        // Cancel and close use different listener classes, each built with this fragment and 0.
        binding.cancelButton.setOnClickListener(OverlayActionClickListener(this, 0))
        binding.close.setOnClickListener(DialogActionClickListener(this, 0))

        //enable button when password is not empty
        binding.password.addTextChangedListener(CredentialTextWatcher(this))
        // The watcher fires only on edits, so this call sets the initial state for whatever text
        // the field starts with.
        updateEnableButtonState()
    }
    private fun dismissDialog() = dismiss()

    fun updateEnableButtonState() {
        // isBlank treats whitespace-only input as empty, so "   " still gives a gray container
        // with a no-op listener. Each call replaces the previous listener, so a stale enabled
        // handler never survives a cleared field.
        if (binding.password.text.toString().isBlank()) {
            binding.enableButtonContainer.setBackgroundColor(Color.GRAY)
            binding.enableButtonContainer.setOnClickListener(NoOpClickListener.INSTANCE)
        } else {
            binding.enableButtonContainer.setBackgroundColor(Color.BLACK)
            binding.enableButtonContainer.setOnClickListener{ showBiometricPromptForRegistration(this) }
        }
    }
    companion object {
        const val UNSET = 0
        /**
         * Runs on the given fragment's members. The coroutine lives in that fragment's
         * lifecycleScope, so it is cancelled when the fragment's lifecycle is destroyed.
         */
        fun showBiometricPromptForRegistration(fragment: BiometricCredentialDialogFragment) {
            with(fragment) {
                binding.progress.visibility = View.VISIBLE
                lifecycleScope.launch {
                    val userId = mainViewModel.repository.getUserId(mainViewModel.username)
                    // With a blank id the dialog closes without a prompt. The progress bar stays
                    // visible and no setupState value is posted.
                    if (userId.isBlank()) {
                        // If the fragment is no longer attached, activity is null and the dismiss
                        // is skipped.
                        activity?.runOnUiThread { fragment.dismissDialog() }
                        return@launch
                    }
                    val prompt = BiometricHelper.createBiometricPrompt(
                        fragment,
                        { result ->
                            binding.progress.visibility = View.GONE
                            // Success without a cipher hides progress and does nothing else; the
                            // dialog stays open.
                            val cipher = result.cryptoObject?.cipher
                            if(cipher!=null) {
                                // The password is read when authentication succeeds, so the saved
                                // value is whatever the field holds at that moment.
                                val password = binding.password.text.toString()
                                try {
                                    // If this throws PixelBugException, none of the steps below
                                    // run: no success state, no notifications, no result delivery.
                                    // Other exceptions are not caught here.
                                    mainViewModel.appModule.biometricManager.saveCredential(
                                        userId,
                                        password,
                                        cipher
                                    )
                                    // Order on success: report SUCCESS, tell the web hub
                                    // biometrics are on, send the SMS, hand back a bundle flag of
                                    // true, then close.
                                    pushBiometricViewModel.setupState.value = CallbackResult(State.SUCCESS)
                                    mainViewModel.webEventHub.notifyBiometricChanged(true)
                                    mainViewModel.sendSMS()
                                    SecureStorage.deliverResult(fragment, bundleOf(
                                        StringTable.a(1470) to true
                                    ))
                                    dismissDialog()
                                } catch (ex: PixelBugException) {
                                    // The alert appears only if commonLocale has a value;
                                    // otherwise the dialog stays open with progress hidden.
                                    // Confirming the alert closes this dialog.
                                    localeViewModel.commonLocale.value?.let {
                                        requireActivity().showAlertDialog(
                                            it.dialog.exitTitle,
                                            it.dialog.pixelBiometricMessage,
                                            it.dialog.ok,
                                            it.dialog.cancel,
                                        ) {
                                            fragment.dismissDialog()
                                        }
                                    }
                                }
                            }
                        },
                        {
                            // Failure callback: hide progress, report FAIL, and close, so the
                            // caller sees a result either way.
                            binding.progress.visibility = View.GONE
                            pushBiometricViewModel.setupState.value = CallbackResult(State.FAIL)
                            dismissDialog()
                        })

                    with(mainViewModel.appModule) {
                        // Starts authentication with the prompt and the current biometric locale,
                        // which may be null.
                        biometricManager.authenticate(prompt, localeViewModel.biometricLocale.value)
                    }
                }
            }
        }
    }
}
