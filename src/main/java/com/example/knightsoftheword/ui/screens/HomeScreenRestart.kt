/*
 * Stores both navigation callbacks and, when invoked as a composable, draws HomeScreen with them.
 */
package com.example.knightsoftheword.ui.screens

import androidx.compose.runtime.Composable

private class HomeScreenRestart(
    private val onNavigateToEvents: () -> Unit,
    private val onNavigateToPrayerRequest: () -> Unit,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() = HomeScreen(onNavigateToEvents, onNavigateToPrayerRequest)
}
