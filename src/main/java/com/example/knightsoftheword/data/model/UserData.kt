/*
 * Data stored for a new user, holding only its provider string.
 */
package com.example.knightsoftheword.data.model

data class UserData(
    val provider: String
)
