/*
 * Turns a Play services Task callback into a coroutine resume. A successful task resumes with its
 * String result, and a failed or cancelled one resumes with a PushException, so the suspended
 * caller either gets the token or throws.
 */
package com.soltavia.apac.dpb.repository

import strings.StringTable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PushTokenListener(
    private val continuation: Continuation<String>
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        return if (task.isSuccessful) {
            continuation.resume(task.result)
        } else {
            continuation.resumeWithException(
                PushException(
                    StringTable.get(3597)
                )
            )
        }
    }
}
