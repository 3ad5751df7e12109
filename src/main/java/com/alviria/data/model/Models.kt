/*
 * These are plain data holders that Gson fills or writes. Because Gson uses property names as JSON
 * keys, the snake_case names are the keys.
 */
package com.alviria.data.model

data class SelectedBusiness(val id: String? = null, val name: String? = null, val disabled: Boolean = false,
    val default_bank: Bank? = null, val country: Country? = null)

data class Bank(val id: String? = null)

data class Country(val currency_symbol: String? = null, val currency_code: String? = null)

data class LoggedInUser(val login_email: String? = null, var selected_business: SelectedBusiness? = null)

data class DeviceRegistration(val status: String? = null)
