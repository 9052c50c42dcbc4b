/*
 * User record with its ID, provider and creation time, all as strings.
 */
package com.example.knightsoftheword.data.model

data class UserResponse(
    val id: String,
    val provider: String,
    val created_at: String
)
