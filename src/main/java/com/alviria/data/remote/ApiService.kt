/*
 * Declares the two backend calls as suspending Retrofit endpoints. Backend implements them by
 * delegating to a Retrofit proxy, built once per instance from the base_url string resource, with
 * Gson conversion.
 */
package com.alviria.data.remote

import android.content.Context
import com.alviria.R
import com.alviria.data.model.*
import dagger.hilt.android.qualifiers.ApplicationContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*
import javax.inject.Inject

interface ApiService {
    @GET("businesses") suspend fun businessList(): List<SelectedBusiness>

    @POST("devices") suspend fun registerDevice(@Body device: Map<String, String>): DeviceRegistration
}

class Backend @Inject constructor(@ApplicationContext context: Context) : ApiService by Retrofit.Builder()
    .baseUrl(context.getString(R.string.base_url)).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
