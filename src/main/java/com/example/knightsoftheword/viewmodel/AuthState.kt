/*
 * Models each authentication stage as a sealed class: idle, working, signed in with an ID, or
 * failed with a message.
 */
package com.example.knightsoftheword.viewmodel

sealed class AuthState {
    object Initial : AuthState()
    object Loading : AuthState()
    data class Authenticated(val userId: String) : AuthState()
    data class Error(val message: String) : AuthState()
}
