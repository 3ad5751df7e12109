/*
 * Carries a load status together with either the data or an error message.
 */
package com.alviria.data

enum class Status { SUCCESS, ERROR, LOADING }

data class Resource<out T>(val status: Status, val data: T?, val message: String?)
