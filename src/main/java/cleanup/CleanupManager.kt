package cleanup

import android.content.Context

/** Removes what the app leaves behind when its process ends: the files in its cache folder. */
class CleanupManager private constructor(private val context: Context) {

    fun cleanUp() {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = CleanupManager(context.applicationContext ?: context)
    }
}
