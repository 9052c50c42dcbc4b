/*
 * Publishes authentication status as a StateFlow that starts at Initial. checkAuthStatus sets
 * Loading, then reads a stored user ID off the main thread. If an ID is found, the state becomes
 * Authenticated; otherwise it falls back to anonymous registration, whose outcome also lands in
 * the flow. Failures become Error states, but coroutine cancellation is rethrown. Factory builds
 * the view model with a repository made from a Context.
 */
package com.example.knightsoftheword.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.knightsoftheword.data.repository.AuthRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class AuthViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {
    private val TAG = "AuthViewModel"
    
    /**
     * This is written only inside this class; authState exposes it read-only to observers.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Initial)
    val authState: StateFlow<AuthState> = _authState

    fun checkAuthStatus() {
        // This runs in viewModelScope, so the work is cancelled when the view model is cleared.
        // Each call launches a separate coroutine.
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            Log.d(TAG, "checkAuthStatus: Checking authentication status")
            try {
                // Storage access runs on the IO dispatcher, and the result is returned to the
                // main-thread coroutine before the state is set.
                val userId = withContext(Dispatchers.IO) {
                    authRepository.getUserId()
                }
                // Both null and an empty string count as having no stored user.
                if (userId.isNullOrEmpty()) {
                    Log.d(TAG, "checkAuthStatus: No user found, registering anonymously")
                    // This catches its own exceptions, cancellation aside, so the catch below only
                    // covers getUserId.
                    registerAnonymously()
                } else {
                    Log.d(TAG, "checkAuthStatus: User found with ID: $userId")
                    _authState.value = AuthState.Authenticated(userId)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "checkAuthStatus: Error checking auth status", e)
                // An exception with a null message still yields an Error, using the fallback text.
                _authState.value = AuthState.Error(e.message ?: "Unknown error")
            }
        }
    }

    private suspend fun registerAnonymously() {
        try {
            Log.d(TAG, "registerAnonymously: Starting anonymous registration")
            val result = withContext(Dispatchers.IO) {
                authRepository.registerAnonymous()
            }
            
            // Success maps to Authenticated with the ID the repository returned; Error passes its
            // message through unchanged.
            when (result) {
                is AuthRepository.AuthResult.Success -> {
                    Log.d(TAG, "registerAnonymously: Success with user ID: ${result.userId}")
                    _authState.value = AuthState.Authenticated(result.userId)
                }
                is AuthRepository.AuthResult.Error -> {
                    Log.e(TAG, "registerAnonymously: Error - ${result.message}")
                    _authState.value = AuthState.Error(result.message)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "registerAnonymously: Exception occurred", e)
            _authState.value = AuthState.Error(e.message ?: "Registration failed")
        }
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {
        /**
         * The cast cannot fail, because the isAssignableFrom check below admits only AuthViewModel
         * or its supertypes.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AuthViewModel::class.java)) {
                return AuthViewModel(AuthRepository(context)) as T
            }
            // Any other requested class is rejected rather than built with the wrong type.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
