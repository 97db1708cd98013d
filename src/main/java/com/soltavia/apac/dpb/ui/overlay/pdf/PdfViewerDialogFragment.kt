/*
 * Shows a PDF named by a web event inside a dialog. onCreateView looks up the required child views
 * and wraps them in a StatusBinding, and onViewCreated wires the dismiss clicks, then either shows
 * the error state or starts the download. The download runs in a lifecycle coroutine that moves
 * the screen from the loading state to the content state and adds a PageView with the pages, or to
 * the error state on any exception. fileName is shared by the download, the pager adapter, the
 * subtitle and the cache cleanup in onDestroy, and pageList is kept so onDestroy can free its
 * bitmaps and renderer.
 */
package com.soltavia.apac.dpb.ui.overlay.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import viewutil.ViewFinder
import biometric.BiometricHelper
import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent
import com.soltavia.apac.dpb.ui.MainViewModel
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel
import com.soltavia.apac.dpbrwd.R
import strings.StringTable
import app.biometric.ui.StatusBinding
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import pdf.view.PdfSubsamplingPagerAdapter
import pdfview.PageView
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

class PdfViewerDialogFragment(
    private val mainViewModel: MainViewModel,
    private val localeViewModel: LocaleViewModel,
    private val pdfEvent: PdfWebEvent?
) : DialogFragment() {
    /**
     * Assigned only in onCreateView, so onViewCreated and every show method rely on that having
     * run first, or the lateinit access throws.
     */
    private lateinit var binding: StatusBinding
    /**
     * Holds a string-table default until downloadPdf returns the saved file's name. If the
     * download never finishes, onDestroy deletes a cache file under this default name.
     */
    private var fileName: String = StringTable.a(8039)
    /**
     * Stays null until showPdf runs, so onDestroy skips the pager cleanup when no PDF was shown.
     */
    private var pageList: PageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BiometricHelper.setUp(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_pdf_viewer, container, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.divider
        // Each step moves missingId to the next id before looking that view up, so the first null
        // lookup leaves missingId naming that view. For example, if pdf_menu is absent, the chain
        // stops with missingId = R.id.pdf_menu. divider, pdf_error_icon and pdf_menu must exist,
        // but they are not passed into the binding.
        if (ViewFinder.findChildViewById<View>(view, R.id.divider) != null) {
            missingId = R.id.pdf_close
            val pdfClose = ViewFinder.findChildViewById<TextView>(view, R.id.pdf_close)
            if (pdfClose != null) {
                missingId = R.id.pdf_container
                val pdfContainer = ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.pdf_container)
                if (pdfContainer != null) {
                    missingId = R.id.pdf_download
                    val pdfDownload = ViewFinder.findChildViewById<ImageView>(view, R.id.pdf_download)
                    if (pdfDownload != null) {
                        missingId = R.id.pdf_error
                        val pdfError = ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.pdf_error)
                        if (pdfError != null) {
                            missingId = R.id.pdf_error_icon
                            if (ViewFinder.findChildViewById<ImageView>(view, R.id.pdf_error_icon) != null) {
                                missingId = R.id.pdf_error_message
                                val pdfErrorMessage =
                                    ViewFinder.findChildViewById<TextView>(view, R.id.pdf_error_message)
                                if (pdfErrorMessage != null) {
                                    missingId = R.id.pdf_menu
                                    if (ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.pdf_menu) != null) {
                                        missingId = R.id.pdf_name
                                        val pdfName = ViewFinder.findChildViewById<TextView>(view, R.id.pdf_name)
                                        if (pdfName != null) {
                                            missingId = R.id.pdf_progress
                                            val pdfProgress =
                                                ViewFinder.findChildViewById<ProgressBar>(view, R.id.pdf_progress)
                                            if (pdfProgress != null) {
                                                missingId = R.id.pdf_progress_text
                                                val pdfProgressText =
                                                    ViewFinder.findChildViewById<TextView>(view, R.id.pdf_progress_text)
                                                if (pdfProgressText != null) {
                                                    // The layout root must be a ConstraintLayout, or
                                                    // this cast throws ClassCastException.
                                                    val root = view as ConstraintLayout
                                                    binding =
                                                        StatusBinding(
                                                            root,
                                                            pdfClose,
                                                            pdfContainer,
                                                            pdfDownload,
                                                            pdfError,
                                                            pdfErrorMessage,
                                                            pdfName,
                                                            pdfProgress,
                                                            pdfProgressText
                                                        )
                                                    return root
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
        // Reached only when a lookup returned null. getResourceName yields the full
        // "package:id/name" form, which is appended to the string-table message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(StringTable.a(8046) + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        pageList?.let {
            // The cast holds because showPdf is the only place that sets an adapter on pageList.
            val adapter = it.adapter as PdfSubsamplingPagerAdapter
            val bitmapPool = adapter.bitmapPool
            if (bitmapPool != null) {
                // Each non-null slot is recycled and then cleared, so the pool keeps no reference
                // to a recycled bitmap.
                for (i in 0 until bitmapPool.slotCount) {
                    val slots = bitmapPool.slots
                    val bitmap = slots[i]
                    if (bitmap != null) {
                        bitmap.recycle()
                        bitmapPool.slots[i] = null
                    }
                }
            }
            // Closes the adapter's renderer, when it has one, after its bitmaps are released.
            adapter.renderer?.close()
        }
        val context = requireContext()
        try {
            // Deletes the downloaded file from the internal cache, using the same name that
            // downloadPdf returned.
            File(context.cacheDir, fileName).delete()
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        // getExternalFilesDir(null) is the app-specific external files root and is null when that
        // storage is unavailable. deleteRecursively then removes everything under it, not only
        // this PDF.
        val cacheDir = requireContext().getExternalFilesDir(null)
        if (cacheDir != null) {
            cacheDir.deleteRecursively()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The icon and the title both close the dialog.
        binding.icon.setOnClickListener { v: View? ->
            dismiss()
        }
        binding.title.setOnClickListener { v: View? ->
            dismiss()
        }
        var pdfUri: String? = null
        if (pdfEvent != null) {
            pdfUri = pdfEvent.endpoint
        }
        // A null event, a null endpoint or an empty string all lead straight to the error state,
        // and no download coroutine is started.
        if (pdfUri.isNullOrEmpty()) {
            showErrorState()
            return
        }
        getPdfContent()
    }

    private fun getPdfContent() {
        // lifecycleScope cancels this coroutine when the fragment is destroyed.
        lifecycleScope.launch {
            try {
                showLoading()
                // Get PDF URL from pdfEvent endpoint
                var pdfUrl = StringTable.a(8378)
                val endpoint = pdfEvent?.endpoint
                if (endpoint != null) {
                    pdfUrl = endpoint
                }
                // Suspends until the download returns the stored file's name. That name must be
                // saved before showPdf reads it, and any exception jumps to the error state.
                fileName = mainViewModel.repository.apiClient.downloadPdf(pdfUrl)
                // showContent runs before showPdf, so the header is already visible when the
                // PageView is added to it.
                showContent()
                showPdf()
            } catch (e: Exception) {
                showErrorState()
            }
        }
    }

    /**
     * Hides the loading and content views and shows the panel. caption becomes null, leaving the
     * view empty, when the documents locale is not yet loaded.
     */
    private fun showErrorState() {
        binding.icon.visibility = View.GONE
        binding.subtitle.visibility = View.GONE
        binding.footer.visibility = View.GONE
        binding.progress.visibility = View.GONE
        binding.header.visibility = View.GONE
        binding.panel.visibility = View.VISIBLE
        val documentsLocale =
            localeViewModel.documentsLocale.value
        binding.caption.text = documentsLocale?.pdf?.errorPage
    }

    private fun showLoading() {
        binding.icon.visibility = View.GONE
        binding.subtitle.visibility = View.GONE
        binding.panel.visibility = View.GONE
        val color = ContextCompat.getColor(requireContext(), R.color.black)

        // apply to loader
        binding.progress.indeterminateDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        val sharedLocale =
            localeViewModel.sharedLocale.value
        // Falls back to the string table when any link in the locale chain is null.
        val loading: String =
            sharedLocale?.shared?.directives?.pageLoader?.oneMomentPlease ?: StringTable.a(8043)
        binding.progress.visibility = View.VISIBLE
        binding.footer.visibility = View.VISIBLE
        binding.footer.text = loading
        binding.header.visibility = View.GONE
        val documentsLocale =
            localeViewModel.documentsLocale.value
        // Sets the title text here as well, so the close label is present while loading.
        binding.title.text = documentsLocale?.pdf?.done
    }

    private fun showContent() {
        binding.icon.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        binding.footer.visibility = View.GONE
        binding.header.visibility = View.VISIBLE
        binding.panel.visibility = View.GONE
    }

    private fun showPdf() {
        // The adapter opens the file by the name that downloadPdf returned.
        val adapter = PdfSubsamplingPagerAdapter(requireContext(), fileName)
        // A new PageView is built on each call, and getPdfContent calls showPdf once per
        // successful download.
        pageList = PageView(requireActivity())
        pageList!!.setAdapter(adapter)
        // The pages are shown inside the header view, which showContent has just made visible.
        binding.header.addView(pageList)
        binding.subtitle.text = fileName
        val documentsLocale =
            localeViewModel.documentsLocale.value
        binding.title.text = documentsLocale?.pdf?.done
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
