package com.soltavia.apac.dpb.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util.CryptoHelper
import strings.StringTable

/**
 * Runs once the app has stayed in the background past the session timeout: posts the timeout
 * notification with the message and title that MainActivity put into the input data.
 */
class BackgroundTimeoutWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val message = inputData.getString(StringTable.a(9649)) ?: return Result.failure()
        val title = inputData.getString(StringTable.a(9650)) ?: return Result.failure()
        CryptoHelper.showNotification(applicationContext, title, message)
        return Result.success()
    }
}
