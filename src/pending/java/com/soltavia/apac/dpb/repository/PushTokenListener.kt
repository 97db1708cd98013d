package com.soltavia.apac.dpb.repository

import strings.StringTable
import tasks.CompletionListener
import tasks.TaskResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PushTokenListener(
    private val continuation: Continuation<String>
) : CompletionListener<String> {

    /**
     * Resumes fetchToken once per completion. On failure the task's own error is replaced by a
     * fixed PushException.
     */
    override fun onComplete(task: TaskResult<String>) {
        return if (task.succeeded()) {
            continuation.resume(task.result())
        } else {
            continuation.resumeWithException(
                PushException(
                    StringTable.get(3597)
                )
            )
        }
    }
}
