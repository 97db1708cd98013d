package com.soltavia.apac.dpb.ui

import android.view.View
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent
import strings.StringTable

/**
 * The loading view is hidden only after the file has been downloaded and openFile has returned.
 */
internal suspend fun MainFragment.downloadFileAndShow(event: DownloadFileEvent) {
    val model = this.mainViewModel
    // One event type selects the PDF download; every other type uses the generic one.
    val path = if (event.type == StringTable.get(7489)) {
        model.repository.fileService.downloadPdf(event.endpoint)
    } else {
        model.repository.fileService.downloadFile(event.endpoint)
    }
    this.mainViewModel.openFile(path)
    this.webView.binding.loadingView.visibility = View.INVISIBLE
}
