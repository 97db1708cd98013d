package com.soltavia.apac.dpb.extensions

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend extension that waits for the call to complete (either success or failure)
 * without blocking a thread.
 */
suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { cont ->
        val callback = object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Resumes for any HTTP status; the caller owns and must close the response.
                cont.resume(response) { _ -> response.close() }
            }

            override fun onFailure(call: Call, e: IOException) {
                // Cancelling the call triggers onFailure, but the coroutine has already ended as
                // cancelled.
                if (cont.isCancelled) return
                cont.resumeWithException(e)
            }
        }

        // Enqueue the callback
        this.enqueue(callback)

        // Handle cancellation of the coroutine itself
        cont.invokeOnCancellation {
            try {
                // Exceptions are swallowed so the cancellation handler never throws.
                this.cancel()
            } catch (_: Throwable) {
                // ignore
            }
        }
    }
}
