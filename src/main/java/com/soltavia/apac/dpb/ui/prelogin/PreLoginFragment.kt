/*
 * Shows a pre-login screen with three check rows (device status, application version and
 * communication channel) and switches its layout between a stacked portrait form and a
 * side-by-side landscape form. View model results reach the fragment through observers registered
 * at attach time. onCreateView builds the binding and derives both constraint sets. onViewCreated
 * labels the rows and restarts the checks each time the network becomes available. The orientation
 * handlers read binding and both constraint sets, which are lateinit and only assigned in
 * onCreateView, so they fail if called before the view exists.
 */
package com.soltavia.apac.dpb.ui.prelogin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import viewutil.ViewFinder
import com.soltavia.apac.dpb.network.NetworkListener
import com.soltavia.apac.dpb.ui.components.fragment.FragmentWithOrientation
import com.soltavia.apac.dpb.ui.components.validation.DeviceCheckComponent
import com.soltavia.apac.dpbrwd.R
import app.biometric.ui.PreLoginBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.prelogin.PreLoginObserver
import app.prelogin.PreLoginResultObserver
import app.prelogin.PreLoginLoadingObserver
import strings.StringTable

class PreLoginFragment : FragmentWithOrientation() {

    lateinit var binding: PreLoginBinding

    /**
     * Scoped to the activity, so check results survive recreation of this fragment and are shared
     * with other fragments of the same activity.
     */
    val viewModel: PreLoginViewModel by activityViewModels()

    /**
     * Collapsed is a snapshot of the constraints as inflated from XML; expanded is derived from
     * that snapshot in onCreateView.
     */
    lateinit var collapsedConstraints: ConstraintSet
    lateinit var expandedConstraints: ConstraintSet
    lateinit var networkListener: NetworkListener

    /**
     * The fragment itself, not its view, is the lifecycle owner, so the observers outlive view
     * recreation; LiveData only delivers once the owner is at least started, which follows view
     * creation.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        /* State change listener. */
        viewModel.deviceStatusLive.observe(this, PreLoginResultObserver(this, 0))
        viewModel.appVersionResultLive.observe(this, PreLoginLoadingObserver(this))
        viewModel.commChannelResultLive.observe(this, PreLoginObserver(this, 1))
        viewModel.startupStateLive.observe(this, PreLoginResultObserver(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_prelogin, container, false).let { root ->
            // Every child view is required; a missing one is reported by its resource name
            val applicationVersion = ViewFinder.findChildViewById<DeviceCheckComponent>(root, R.id.application_version)
                ?: throw NullPointerException(StringTable.get(5213) + root.resources.getResourceName(R.id.application_version))
            val communicationChannel = ViewFinder.findChildViewById<DeviceCheckComponent>(root, R.id.communication_channel)
                ?: throw NullPointerException(StringTable.get(5213) + root.resources.getResourceName(R.id.communication_channel))
            val deviceStatus = ViewFinder.findChildViewById<DeviceCheckComponent>(root, R.id.device_status)
                ?: throw NullPointerException(StringTable.get(5213) + root.resources.getResourceName(R.id.device_status))
            val preloginContent = ViewFinder.findChildViewById<ConstraintLayout>(root, R.id.prelogin_content)
                ?: throw NullPointerException(StringTable.get(5213) + root.resources.getResourceName(R.id.prelogin_content))
            val preloginImage = ViewFinder.findChildViewById<ImageView>(root, R.id.prelogin_image)
                ?: throw NullPointerException(StringTable.get(5213) + root.resources.getResourceName(R.id.prelogin_image))
            // The logo is only checked for presence and is not kept in the binding.
            ViewFinder.findChildViewById<ImageView>(root, R.id.prelogin_logo)
                ?: throw NullPointerException(StringTable.get(5213) + root.resources.getResourceName(R.id.prelogin_logo))
            // Throws ClassCastException if the layout root is not a ConstraintLayout; the same
            // view is passed as both the root and rootLayout arguments.
            val rootLayout = root as ConstraintLayout
            PreLoginBinding(
                rootLayout,
                applicationVersion,
                communicationChannel,
                deviceStatus,
                preloginContent,
                preloginImage,
                rootLayout)
                .let {
                    binding = it

                    //grab collapsed constraints from xml
                    collapsedConstraints = ConstraintSet().apply {
                        // Cloning must happen before any orientation handler applies a set, or the
                        // snapshot would no longer match the XML.
                        clone(binding.rootLayout)
                    }

                    //set expanded constraints
                    expandedConstraints = ConstraintSet().apply {
                        // Starting from the collapsed copy keeps every view not touched below on
                        // its XML constraints.
                        clone(collapsedConstraints)
                        //below are set constraints
                        setHorizontalWeight(binding.preloginImage.id, 0.5f)
                        // Moves the content to the right of the image, anchored at its start only,
                        // with wrap-content width, and centred between the image's top and bottom,
                        // while the image is pinned to the parent start.
                        clear(binding.preloginContent.id, ConstraintSet.START)
                        clear(binding.preloginImage.id, ConstraintSet.END)
                        clear(binding.preloginContent.id, ConstraintSet.TOP)
                        clear(binding.preloginContent.id, ConstraintSet.BOTTOM)
                        constrainWidth(binding.preloginContent.id, ConstraintSet.WRAP_CONTENT)
                        connect(binding.preloginImage.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        clear(binding.preloginContent.id, ConstraintSet.END)
                        connect(binding.preloginContent.id, ConstraintSet.START, binding.preloginImage.id, ConstraintSet.END)
                        connect(binding.preloginContent.id, ConstraintSet.TOP, binding.preloginImage.id, ConstraintSet.TOP)
                        connect(binding.preloginContent.id, ConstraintSet.BOTTOM, binding.preloginImage.id, ConstraintSet.BOTTOM)
                    }
                    binding.root
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            deviceStatus.setLabel(getString(R.string.prelogin_device_status))
            applicationVersion.setLabel(getString(R.string.prelogin_application_version))
            communicationChannel.setLabel(getString(R.string.prelogin_communication_channel))
        }

        // A new listener is created each time the view is created.
        networkListener = NetworkListener(requireContext())

        lifecycleScope.launch {
            networkListener.observeNetwork()
                .distinctUntilChanged()
                .collect {
                    // With distinctUntilChanged, checks rerun only on a change to connected:
                    // emissions true, true start one run, while true, false, true start two. If
                    // the first value is false, nothing runs until connectivity returns.
                    if (it) {
                        binding.run {
                            deviceStatus.showLoading()
                            applicationVersion.showLoading()
                            communicationChannel.showLoading()
                            // Loading indicators are shown first so that the observer results
                            // replace them when the check completes.
                            viewModel.startPreLoginCheck()
                        }
                    }
                }
        }
    }

    override fun onPortrait() {
        collapsedConstraints.applyTo(binding.rootLayout)
        // The weight is written straight into the layout params after applyTo, so requestLayout is
        // needed for the new weight to take effect.
        binding.preloginContent.run {
            (layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = defHorizontalWeightContent
            requestLayout()
        }
        binding.preloginImage.setBackgroundResource(R.drawable.ic_header_image)
    }

    override fun onLandscape() {
        expandedConstraints.applyTo(binding.rootLayout)
        // Same as in portrait: layout params are mutated after applying the set, followed by a
        // layout request.
        binding.preloginContent.run {
            (layoutParams as ConstraintLayout.LayoutParams).horizontalWeight = 0.4f
            requestLayout()
        }
        binding.preloginImage.setBackgroundResource(R.drawable.ic_header_image_large)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
