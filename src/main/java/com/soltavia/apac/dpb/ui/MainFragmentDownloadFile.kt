/*
 * Suspends while the file at event.endpoint downloads, as PDF when event.type matches
 * StringTable.get(7489) and as XLS otherwise. It then passes the returned path to onUrlChanged and
 * hides the download overlay.
 */
package com.soltavia.apac.dpb.ui

import android.view.View
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent
import strings.StringTable

internal suspend fun MainFragment.downloadFileAndShow(event: DownloadFileEvent) {
    val model = this.mainViewModel
    val path = if (event.type == StringTable.get(7489)) {
        model.repository.apiClient.downloadPdf(event.endpoint)
    } else {
        model.repository.apiClient.downloadXLS(event.endpoint)
    }
    this.mainViewModel.onUrlChanged(path)
    this.webView.binding.downloadBackground.visibility = View.INVISIBLE
}
