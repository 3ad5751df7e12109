/*
 * Runs the screen's backend calls and publishes each result as a Resource in LiveData. The status
 * is LOADING at once, then SUCCESS with the data or ERROR with the exception message.
 * lvValidateDevice is never written here.
 */
package com.alviria.ui.select_business

import androidx.lifecycle.*
import com.alviria.data.*
import com.alviria.data.model.*
import com.alviria.data.remote.Backend
import com.alviria.ui.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.*
import javax.inject.Inject

interface SelectBusinessNavigator

@HiltViewModel
class SelectBusinessViewModel @Inject constructor(private val apiService: Backend) : BaseViewModel<SelectBusinessNavigator>() {
    val lvBusinessList = MutableLiveData<Resource<List<SelectedBusiness>>>()
    val lvDeviceRegistration = MutableLiveData<Resource<DeviceRegistration>>()
    val lvValidateDevice = MutableLiveData<Resource<DeviceRegistration>>()

    fun executeBusinessList() = execute(lvBusinessList) { apiService.businessList() }

    private var registration: Job? = null

    /**
     * Cancelling any registration still in flight means only the newest request can update
     * lvDeviceRegistration.
     */
    fun executeDeviceRegistration(businessId: String, deviceId: String, fcmToken: String) {
        registration?.cancel()
        registration = execute(lvDeviceRegistration) { apiService.registerDevice(mapOf("business_id" to businessId, "device_id" to deviceId, "fcm_token" to fcmToken)) }
    }

    private fun <T> execute(liveData: MutableLiveData<Resource<T>>, call: suspend () -> T): Job {
        // setValue must run on the main thread, so execute must be called from it.
        liveData.value = Resource(Status.LOADING, null, null)
        return viewModelScope.launch {
            // runCatching also catches a CancellationException. ensureActive then rethrows it for
            // a cancelled job, so a stale call never overwrites the LiveData.
            liveData.value = runCatching { call() }.also { ensureActive() }.fold({ Resource(Status.SUCCESS, it, null) }, { Resource(Status.ERROR, null, it.message) })
        }
    }
}
