package util

import android.content.Context
import security.SecurityUtils
import java.io.InputStream

/** Saves bytes under name in the app's cache folder. */
fun Context.saveFile(bytes: ByteArray, name: String) = SecurityUtils.writeFileAndMove(this, bytes, name)

fun Context.toBytes(stream: InputStream): ByteArray = SecurityUtils.readAllBytes(stream)

/**
 * Opens a saved file for the save-as step: copies it from the cache folder into the app's
 * external files folder, where that step reads the file it hands to the chosen document.
 */
fun Context.openFile(name: String) = SecurityUtils.copyCacheToExternal(this, name)
