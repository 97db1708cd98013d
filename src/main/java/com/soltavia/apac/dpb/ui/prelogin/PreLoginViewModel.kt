/*
 * Runs the pre-login startup checks and publishes each outcome through its own LiveData.
 * startPreLoginCheck runs the device check and the network-plus-version check concurrently in a
 * supervisor scope, waits for both, then sets the combined startup state. The network path loads
 * the whitelist and fetches settings before the version check runs. The version checker's callback
 * stores the settings that the outdated-version branch later reads.
 */
package com.soltavia.apac.dpb.ui.prelogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltavia.apac.dpb.network.data.AppSettings
import com.soltavia.apac.dpb.repository.NativeRepository
import app.bridge.SettingsStore
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.yield
import events.CallbackResult
import app.prelogin.Payload

class PreLoginViewModel(
    private val nativeRepository: NativeRepository,
    private val appConfig: SettingsStore
) :
    ViewModel() {

    private val _startupState = MutableLiveData<CallbackResult<Payload>>()
    val startupStateLive: LiveData<CallbackResult<Payload>> = _startupState

    private val _deviceStatusFlag = MutableLiveData<Boolean>()
    val deviceStatusLive: LiveData<Boolean> = _deviceStatusFlag

    private val _appVersionResult = MutableLiveData<CallbackResult<Boolean>>()
    val appVersionResultLive: LiveData<CallbackResult<Boolean>> = _appVersionResult

    private val _commChannelResult = MutableLiveData<CallbackResult<Boolean>>()
    val commChannelResultLive: LiveData<CallbackResult<Boolean>> = _commChannelResult

    private val versionChecker: Lazy<ApplicationVersionChecker> = lazy {
        ApplicationVersionChecker(nativeRepository, appConfig)
    }
    /**
     * Read when the device check runs; set it before startPreLoginCheck to skip shield
     * registration and report the device as fine.
     */
    var bypassDeviceCheck = false
    /**
     * Filled by the version checker callback; if it is still null when the version is outdated, no
     * startup state is emitted.
     */
    private var appSettings: AppSettings? = null


    suspend fun startPreLoginCheck() = supervisorScope {
        val deviceCheckDeferred = async {
            checkDeviceStatus(bypassDeviceCheck)
        }

        val networkAppVersionDeferred = async {
            checkNetworkAndAppVersion()
        }

        val deviceCheck = deviceCheckDeferred.await()

        val (commCheck, appVersion) = networkAppVersionDeferred.await()

        yield()

        // Only two outcomes post a startup state. All three checks true gives a success payload.
        // An outdated version with the other two passing gives the minimum-version message and
        // store URL. A failed device or channel check leaves the state unchanged.
        if (deviceCheck && commCheck && appVersion) {
            _startupState.value = CallbackResult(Payload(true, null, null))
        } else if (!appVersion && deviceCheck && commCheck) {
            appSettings?.let {
                _startupState.value = CallbackResult(
                    Payload(
                        false,
                        it.minimumVersionMessageAndroid,
                        it.internalAndroidStoreURL
                    )
                )
            }
        }
    }

    private suspend fun checkNetworkAndAppVersion(): Pair<Boolean, Boolean> {
        // Runs before the version check, so versionChecker starts only after the whitelist and
        // settings calls finish.
        val commCheck = checkCommunicationChannel()

        val appVersion =
            versionChecker.value.checkApplicationVersion { result, newAppSettings ->
                appSettings = newAppSettings

                _appVersionResult.value = CallbackResult(result)
            }

        return Pair(commCheck, appVersion)
    }


    suspend fun checkCommunicationChannel(): Boolean {
        var ready = false
        try {
            val settingsKey = appConfig.settingsKey
            nativeRepository.loadWhitelist()
            val settings = nativeRepository.getAppSettings(settingsKey)
            // The channel counts as ready only when settings come back non-null; any exception
            // leaves it false.
            ready = settings != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        _commChannelResult.value = CallbackResult(ready)
        return ready
    }

    private suspend fun checkDeviceStatus(bypass: Boolean): Boolean {
        if (bypass) {
            _deviceStatusFlag.value = true
            return true
        }

        // An exception thrown during registration counts as a failed device check.
        val isOk = try {
            nativeRepository.shieldManager.registerRaspShield()
        } catch (e: Exception) {
            false
        }

        _deviceStatusFlag.value = isOk

        return isOk
    }
}
