package com.example.knightsoftheword.data.api

import com.example.knightsoftheword.utils.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The system property api.base.url, when set, replaces Constants.BASE_URL, so that runs and tests
 * reach a server on this machine.
 */
object RetrofitClient {
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: Constants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
