/*
 * Kotlin extension forms of the ActivityExtKt helpers. Each one passes its receiver, and any
 * arguments, straight to the matching helper and returns that helper's result.
 */
@file:JvmName("ActivityExtensions")

package com.soltavia.apac.dpb.extensions

import android.app.Activity
import com.soltavia.apac.dpb.DpbApplication
import com.soltavia.apac.dpb.di.AppModule

/*
 * The Kotlin forms of the helpers in ActivityExtKt: the screens call them on an activity.
 */

val Activity?.appModule: AppModule
    get() = ActivityExtKt.getAppModule(this)

/**
 * The getter gets a different JVM name because it would otherwise compile to
 * getDpbApplication(Activity), which clashes with the function below.
 */
@get:JvmName("dpbApplicationOf")
val Activity?.dpbApplication: DpbApplication
    get() = ActivityExtKt.getDpbApplication(this)

/**
 * Like the two properties, this accepts a null activity and passes it on as it is.
 */
fun Activity?.getDpbApplication(): DpbApplication = ActivityExtKt.getDpbApplication(this)

fun Activity.isTablet(): Boolean = ActivityExtKt.isTablet(this)

fun Activity.openAppSettings() = ActivityExtKt.openAppSettings(this)

fun Activity.applySecureFlag() = ActivityExtKt.applySecureFlag(this)

fun Activity.setStatusBarLight(light: Boolean) = ActivityExtKt.setStatusBarLight(this, light)

fun Activity.showAlertDialog(title: String, message: String, ok: String, cancel: String, action: () -> Unit) =
    ActivityExtKt.showAlertDialog(this, title, message, ok, cancel, action)

fun Activity.showDefaultSnackBar(message: String?) = ActivityExtKt.showDefaultSnackBar(this, message)

fun Activity.showToast(message: String?) = ActivityExtKt.showToast(this, message)
