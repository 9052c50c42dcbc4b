package com.example.knightsoftheword.data.api

import com.example.knightsoftheword.data.model.CreateUserRequest
import com.example.knightsoftheword.data.model.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    /**
     * Inserts one row into the app's table named by the request and returns it with its new id.
     */
    @POST("api/data")
    suspend fun createUser(@Body request: CreateUserRequest): Response<UserResponse>
}
