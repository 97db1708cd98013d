/*
 * Shows a warning screen from the fragment_keyboard_warning layout that slides in and out from the
 * right. The view is inflated, its required children are looked up, and five of them are kept in a
 * binding that exists only between onCreateView and onDestroyView. Click listeners are attached in
 * onViewCreated, and the orientation callbacks resize the content and swap the header drawable.
 * Accepting sets the shared pre-login view model to bypass the device check, starts the pre-login
 * check and pops this fragment off the back stack.
 */
package com.soltavia.apac.dpb.ui.prelogin

import android.transition.TransitionInflater
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.soltavia.apac.dpb.ui.components.fragment.FragmentWithOrientation
import com.soltavia.apac.dpbrwd.R
import com.google.android.material.button.MaterialButton
import app.biometric.ui.ButtonRowBinding
import clicks.CifChangeClickListener
import strings.StringTable
import viewutil.ViewFinder
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ui.listeners.ClickListener

class KeyboardWarningFragment : FragmentWithOrientation() {
    /**
     * Scoped to the activity, so this is the same instance that other fragments of that activity
     * share; acceptAndContinue writes to it.
     */
    private val viewModel: PreLoginViewModel by activityViewModels()

    /**
     * Null before onCreateView and after onDestroyView; the callbacks below use safe calls, so
     * they do nothing while it is null.
     */
    private var binding: ButtonRowBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transitionSource = TransitionInflater.from(requireContext())
        enterTransition = transitionSource.inflateTransition(android.R.transition.slide_right)
        exitTransition = transitionSource.inflateTransition(android.R.transition.slide_right)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_keyboard_warning, container, false)
        val root = view as ConstraintLayout
        // missingId tracks the child currently being looked up, so when any lookup returns null
        // the code after the nested checks names that exact id in the exception.
        var missingId = R.id.keyboard_warning_accept_continue
        val button = ViewFinder.findChildViewById(view, R.id.keyboard_warning_accept_continue) as MaterialButton?
        if (button != null) {
            missingId = R.id.keyboard_warning_description
            // The description, logo and title must exist but are not kept in the binding.
            if (ViewFinder.findChildViewById(view, R.id.keyboard_warning_description) as TextView? != null) {
                missingId = R.id.keyboard_warning_image
                val image = ViewFinder.findChildViewById(view, R.id.keyboard_warning_image) as ImageView?
                if (image != null) {
                    missingId = R.id.keyboard_warning_logo
                    if (ViewFinder.findChildViewById(view, R.id.keyboard_warning_logo) as ImageView? != null) {
                        missingId = R.id.keyboard_warning_tell_me_more
                        val tellMeMore = ViewFinder.findChildViewById(view, R.id.keyboard_warning_tell_me_more) as TextView?
                        if (tellMeMore != null) {
                            missingId = R.id.keyboard_warning_title
                            if (ViewFinder.findChildViewById(view, R.id.keyboard_warning_title) as TextView? != null) {
                                missingId = R.id.thirdparty_keyboard_content
                                val content = ViewFinder.findChildViewById(view, R.id.thirdparty_keyboard_content) as ConstraintLayout?
                                if (content != null) {
                                    // Only these five views are kept, for the listeners and
                                    // orientation callbacks.
                                    binding = ButtonRowBinding(root, button, image, tellMeMore, content)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the recorded id into a readable
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(StringTable.lookup(2457) + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references keeps the fragment from holding on to the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.button?.setOnClickListener(ClickListener(this, 2))
        binding?.label?.setOnClickListener(CifChangeClickListener(this, 4))
    }

    override fun onLandscape() {
        // Landscape narrows the content to a horizontal weight of 0.4 and uses the large header
        // image; requestLayout applies the changed params.
        binding?.let { binding ->
            val container = binding.container
            (container.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 0.4F
            container.requestLayout()
            binding.icon.setBackgroundResource(R.drawable.ic_header_third_party_keyboard_large)
        }
    }

    override fun onPortrait() {
        // Portrait sets the weight back from dimAlpha and restores the regular header image.
        binding?.let { binding ->
            val container = binding.container
            (container.layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = dimAlpha
            container.requestLayout()
            binding.icon.setBackgroundResource(R.drawable.ic_header_third_party_keyboard)
        }
    }

    companion object {
        /**
         * The accept button's action. The check runs in the view model's scope, so popping this
         * fragment right after does not cancel it.
         */
        @JvmStatic
        fun acceptAndContinue(fragment: KeyboardWarningFragment) = with(fragment) {
            // The flag is set synchronously before the check is launched, so the check sees the
            // bypass.
            viewModel.bypassDeviceCheck = true
            viewModel.viewModelScope.launch { viewModel.startPreLoginCheck() }
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
