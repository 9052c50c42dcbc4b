/*
 * Launches the real MainActivity under Robolectric, with a MockWebServer answering the API. The
 * rule at order 0 seeds "prefs" from StoredUserId, starts the server and points api.base.url at
 * it, all before the compose rule at order 1 starts the activity. Each test queues the responses
 * it needs, waits for a piece of text, then checks the recorded requests, the stored "user_id", a
 * text color or the intents the activity started. A test that queues nothing leaves the activity's
 * request waiting on the server, which keeps the spinner on screen.
 */
package com.example.knightsoftheword

import android.content.Context
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModel
import com.example.knightsoftheword.viewmodel.AuthViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The "user_id" that "prefs" holds before MainActivity starts. */
@Retention(AnnotationRetention.RUNTIME)
annotation class StoredUserId(val id: String)

/** Nothing listens at the API's address when MainActivity starts. */
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiDown

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = MockWebServer()
    /**
     * A getter, so each access reaches the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    // Runs before MainActivity starts. RetrofitClient keeps the first base URL it reads for as long
    // as its class loader lives, so every test serves the API on the port the first one took.
    @get:Rule(order = 0)
    val api = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // commit() writes synchronously, so the id is stored before the activity reads it.
                description.getAnnotation(StoredUserId::class.java)?.let { prefs.edit().putString("user_id", it.id).commit() }
                // The first test passes 0 and gets a free port from the system; every later test
                // binds the same port again, read from test.api.port.
                server.start(System.getProperty("test.api.port")?.toInt() ?: 0)
                System.setProperty("test.api.port", "${server.port}")
                // server.url("/") ends in a slash, which Retrofit requires of a base URL.
                System.setProperty("api.base.url", "${server.url("/")}")
                // Shutting down right after the start keeps the port known while nothing listens
                // on it, so the activity's request fails to connect.
                if (description.getAnnotation(ApiDown::class.java) != null) server.shutdown()
                // The finally block frees the port even when a test fails, so the next test can
                // bind it.
                try { base.evaluate() } finally { server.shutdown() }
            }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Fails the test if no node containing the text appears within 10 seconds.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the node's text layout, whose input
        // style carries the color the text was drawn in.
        rule.onNodeWithText(text, substring = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts[0].layoutInput.style.color
    }

    // "Connection: close" leaves no pooled connection that would hold the port after the test.
    private fun answer(response: MockResponse) = server.enqueue(response.setHeader("Connection", "close"))

    private fun answerUser(id: String) =
        answer(MockResponse().setBody("""{"id":"$id","provider":"anonymous","created_at":"2026-12-16"}"""))

    @Test
    fun firstLaunchRegistersAnonymouslyAndSavesTheUserId() {
        // No response is queued yet, so the request is still open and the indeterminate indicator
        // must be showing.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        answerUser("u1")
        waitFor("Lamplight Fellowship")
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        // The body must match byte for byte, including field order and the users table.
        assertEquals("""{"app_id":"YOUR_APP_ID","table_name":"users","data":{"provider":"anonymous"}}""", request.body.readUtf8())
        assertEquals("u1", prefs.getString("user_id", null))
    }

    @Test
    @StoredUserId("u7")
    fun laterLaunchShowsHomeWithoutARequest() {
        waitFor("Lamplight Fellowship")
        rule.onNodeWithContentDescription("Lamplight Crest").assertExists()
        // With an id already stored, the home screen appears without any call to the API.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun httpErrorShowsCodeAndReasonAndRetryReachesHome() {
        answer(MockResponse().setResponseCode(500))
        // MockResponse derives the reason from the code class, so 500 gives "Server Error", and
        // the screen joins the code and the reason.
        waitFor("Registration failed: 500 - Server Error")
        // The color the test expects for the error text in the default (day) configuration.
        assertEquals(Color(0xFFB00020), textColor("Registration failed"))
        answerUser("u2")
        // Retry sends a second POST, which takes the queued "u2" response and stores that id.
        rule.onNodeWithText("Retry").performClick()
        waitFor("Lamplight Fellowship")
        assertEquals("u2", prefs.getString("user_id", null))
    }

    @Test
    @StoredUserId("u7")
    fun homeButtonAndFooterLinkOpenTheirPages() {
        waitFor("Lamplight Fellowship")
        listOf("Marketing", "Support").forEach { rule.onNodeWithText(it).assertExists() }
        for ((text, url) in listOf(
            "Become a Knight" to "https://www.lamplight.example/training",
            "Privacy" to "https://app.appbuilder.example/appurls/privacy?app_id=YOUR_APP_ID"
        )) {
            // The targets may lie below the visible area, so each one is scrolled into view before
            // the click.
            rule.onNodeWithText(text).performScrollTo().performClick()
            // Robolectric records started activities, and each read returns the next one, so the
            // two clicks are checked in order.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    @StoredUserId("")
    fun emptyStoredIdCountsAsNoUser() {
        answerUser("u3")
        waitFor("Lamplight Fellowship")
        // An empty stored id is treated as no user: exactly one registration request goes out.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun successWithoutBodyIsAnError() {
        answer(MockResponse().setResponseCode(204))
        // A 204 carries no body; the success code still ends in the error message, with the reason
        // "OK" that MockResponse gives to 2xx codes.
        waitFor("Registration failed: 204 - OK")
        assertNull(prefs.getString("user_id", null))
    }

    @Test
    @ApiDown
    @Config(qualifiers = "night")
    fun unreachableServerShowsTheExceptionMessageInTheDarkPalette() {
        // Matches the start of the connection failure's message, which names the host followed by
        // a slash.
        waitFor("Failed to connect to ${server.hostName}/")
        // With the "night" qualifier, the error text is expected in the dark palette's error
        // color.
        assertEquals(Color(0xFFCF6679), textColor("Failed to connect"))
        rule.onNodeWithText("Retry").assertExists()
    }

    @Test
    @StoredUserId("u7")
    fun factoryRefusesAnotherViewModelClass() {
        class OtherViewModel : ViewModel()
        assertThrows(IllegalArgumentException::class.java) {
            /**
             * The factory only builds AuthViewModel; any other class is refused with
             * IllegalArgumentException.
             */
            AuthViewModel.Factory(app).create(OtherViewModel::class.java)
        }
    }
}
