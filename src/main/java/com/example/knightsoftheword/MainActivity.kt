/*
 * Shows the app's one screen and switches it on the authentication state held by AuthViewModel.
 * onCreate starts the check only on a first creation, then collects authState as Compose state, so
 * each new value recomposes the screen. While the state is Initial or Loading, a centered spinner
 * shows; once it is Authenticated, HomeScreen shows; on Error, the message shows above a Retry
 * button that runs the same check again.
 */
package com.example.knightsoftheword

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.knightsoftheword.ui.screens.HomeScreen
import com.example.knightsoftheword.ui.theme.KnightsOfTheWordTheme
import com.example.knightsoftheword.viewmodel.AuthState
import com.example.knightsoftheword.viewmodel.AuthViewModel

class MainActivity : ComponentActivity() {

    /**
     * The view model is built through its Factory with the application context and is kept across
     * configuration changes, so its state outlives a recreated activity.
     */
    private val authViewModel: AuthViewModel by viewModels { AuthViewModel.Factory(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated, and the retained view model
        // already holds a state, so checking again would send a second request.
        if (savedInstanceState == null) authViewModel.checkAuthStatus()
        setContent {
            KnightsOfTheWordTheme {
                val authState by authViewModel.authState.collectAsState()
                // Binding the state to a local value lets the Error branch smart-cast it and read
                // message.
                when (val state = authState) {
                    AuthState.Initial, AuthState.Loading -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                    is AuthState.Authenticated -> HomeScreen(onNavigateToEvents = {}, onNavigateToPrayerRequest = {})
                    is AuthState.Error -> Column(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(state.message, color = MaterialTheme.colors.error)
                        // Which state follows a retry is decided by checkAuthStatus; the screen
                        // only redraws on whatever it emits.
                        Button(onClick = { authViewModel.checkAuthStatus() }) {
                            Text("Retry")
                        }
                    }
                }
            }
        }
    }
}
