package com.example.knightsoftheword

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start, with Robolectric as the Android host: launches the real MainActivity, waits until the
 * screen leaves the progress indicator and prints what it shows. Left out of `mvn test`; run it
 * with `mvn -q test -Dtest=RunApp -Dapi.base.url=http://127.0.0.1:8080/` (see README).
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        rule.waitUntil(30_000) {
            rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        println(rule.onRoot().printToString(Int.MAX_VALUE))
    }
}
