/*
 * Enqueues a DownloadManager download of the given URL into the public Downloads directory, unless
 * the download whose id is kept in BuildConfig.lastUpdateTime is still pending, running or paused.
 * A new enqueue stores its id there, so the next call checks that same download, and posts a
 * successful CallbackResult to mutableResult; a skipped enqueue posts nothing.
 */
package com.soltavia.apac.dpb.ui.prelogin

import android.app.Application
import android.app.DownloadManager
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import com.soltavia.apac.dpbrwd.R
import config.BuildConfig
import events.CallbackResult
import strings.StringTable
import app.prelogin.StatusViewModel

fun StatusViewModel.downloadInternalApk(url: String) {

    val context = getApplication<Application>().applicationContext
    val uri = Uri.parse(url)
    val downloadManager =
        context.getSystemService(StringTable.lookup(5338)) as DownloadManager
    val fileName = StringTable.lookup(5340)
    val description = context.getString(R.string.download_apk_update)
    var isDownloading = false

    // Skip enqueueing while the previously enqueued download is still pending, running or paused
    if (BuildConfig.lastUpdateTime != 0L) {
        val runningQuery = DownloadManager.Query()
        runningQuery.setFilterById(BuildConfig.lastUpdateTime)
        val runningCursor: Cursor = downloadManager.query(runningQuery)
        // An empty cursor, such as when no download with that id exists, leaves isDownloading
        // false, so a fresh download is enqueued.
        if (runningCursor.moveToFirst()) {
            val status =
                runningCursor.getInt(runningCursor.getColumnIndex(StringTable.lookup(5342)))
            isDownloading =
                status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING
        }
        runningCursor.close()
    }

    if (!isDownloading) {
        // The download may use Wi-Fi or mobile data but not roaming, and its notification stays
        // visible after completion.
        val request = DownloadManager.Request(uri)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false)
            .setTitle(fileName)
            .setDescription(description)
            .setMimeType(StringTable.lookup(5343))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // enqueue returns the id of the new download, which is the value the status check above
        // filters on.
        BuildConfig.lastUpdateTime = downloadManager.enqueue(request)
        mutableResult.value = CallbackResult(true)
    }

}
