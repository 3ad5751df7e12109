/*
 * Keeps app values in a private SharedPreferences file, storing each saved object as a JSON string
 * made by Gson. The getters read them back, parsing loggedInUser from that JSON. The device id
 * comes from the system ANDROID_ID setting, not from the file.
 */
package com.alviria.data.local.my_preferences

import android.content.Context
import android.provider.Settings.Secure
import com.alviria.data.model.*
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class MyPreferences @Inject constructor(@ApplicationContext private val context: Context) {
    private val preferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)

    val androidDeviceId: String? get() = Secure.getString(context.contentResolver, Secure.ANDROID_ID)
    val userFCMToken: String? get() = preferences.getString("userFCMToken", null)
    /**
     * If no user was ever saved, the stored string is null and Gson gives null for it.
     */
    val loggedInUser: LoggedInUser? get() = Gson().fromJson(preferences.getString("loggedInUser", null), LoggedInUser::class.java)

    fun saveLoggedInUser(user: LoggedInUser?) = save("loggedInUser", user)
    fun saveDeviceRegistration(registration: DeviceRegistration) = save("deviceRegistration", registration)
    fun saveBankDetail(bank: Bank?) = save("bankDetail", bank)
    fun saveCurrencySymbol(symbol: String?) = save("currencySymbol", symbol)

    /**
     * A null value is written as the JSON text null rather than being removed. apply() writes to
     * disk asynchronously.
     */
    private fun save(key: String, value: Any?) = preferences.edit().putString(key, Gson().toJson(value)).apply()
}
