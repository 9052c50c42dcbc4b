/*
 * Holds compile-time constants for the network base address and the app identifier.
 */
package com.example.knightsoftheword.utils

object Constants {
    const val BASE_URL = "https://api.lastapp.ai/"
    const val APP_ID = "YOUR_APP_ID"
}
