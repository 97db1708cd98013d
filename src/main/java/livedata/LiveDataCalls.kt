package livedata

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The LiveData calls under the short names the view models use: k publishes a value (set at once
 * on the main thread, posted from any other), d reads the current one.
 */
fun <T> MutableLiveData<T>.k(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        postValue(value)
    }
}

fun <T> LiveData<T>.d(): T? = value
