/*
 * Registers an anonymous user through the shared API service and keeps the returned ID in
 * app-private shared preferences. registerAnonymous builds a create request for the users table
 * and calls the API. A successful response with a body saves the ID and returns Success; any other
 * outcome returns Error. getUserId reads the stored ID back and returns null until a registration
 * has succeeded, so the preferences key is the only state linking the two calls.
 */
package com.example.knightsoftheword.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.example.knightsoftheword.data.api.ApiService
import com.example.knightsoftheword.data.api.RetrofitClient
import com.example.knightsoftheword.data.model.CreateUserRequest
import com.example.knightsoftheword.data.model.UserData
import com.example.knightsoftheword.utils.Constants
import kotlinx.coroutines.CancellationException

class AuthRepository(context: Context) {

    private val TAG = "AuthRepository"
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
    private val apiService: ApiService = RetrofitClient.apiService

    companion object {
        private const val KEY_USER_ID = "user_id"
    }

    /**
     * Returns null until registerAnonymous has succeeded once; each later success overwrites the
     * stored value.
     */
    fun getUserId(): String? {
        return sharedPreferences.getString(KEY_USER_ID, null)
    }

    private fun saveUserId(userId: String) {
        // apply() writes to disk in the background, but the in-memory value updates at once, so
        // getUserId sees the new ID immediately.
        sharedPreferences.edit().putString(KEY_USER_ID, userId).apply()
        Log.d(TAG, "saveUserId: User ID saved: $userId")
    }

    sealed class AuthResult {
        data class Success(val userId: String) : AuthResult()
        data class Error(val message: String) : AuthResult()
    }

    /**
     * Throws only on cancellation: every other exception, including network failures, becomes
     * AuthResult.Error. The ID is saved only for a successful response with a body.
     */
    suspend fun registerAnonymous(): AuthResult {
        return try {
            // Build an anonymous email from the current timestamp (only logged)
            val timestamp = System.currentTimeMillis()
            val anonymousEmail = "$timestamp@anonymous.com"

            Log.d(TAG, "registerAnonymous: Creating anonymous user with email: $anonymousEmail")

            val request = CreateUserRequest(
                app_id = Constants.APP_ID,
                table_name = "users",
                data = UserData(provider = "anonymous")
            )

            val response = apiService.createUser(request)

            // Both checks are needed because a successful status can still come with an empty
            // body.
            if (response.isSuccessful && response.body() != null) {
                val userId = response.body()!!.id
                Log.d(TAG, "registerAnonymous: Success - User ID: $userId")
                saveUserId(userId)
                AuthResult.Success(userId)
            } else {
                // A 500 response, for example, gives "Registration failed: 500 - " followed by the
                // status message.
                val errorMsg = "Registration failed: ${response.code()} - ${response.message()}"
                Log.e(TAG, "registerAnonymous: $errorMsg")
                AuthResult.Error(errorMsg)
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates and is not turned into an Error.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "registerAnonymous: Exception occurred", e)
            // Uses fixed text when the exception has no message.
            AuthResult.Error(e.message ?: "Unknown error occurred")
        }
    }
}
