package com.blockchain.webauth

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.WebAuthArea
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * A browser's login request, opened by its link on the main screen, approved or denied there; the
 * answer reaches the browser's channel on the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class WebAuthLoginRequestTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    private val area get() = backend.area<WebAuthArea>()

    private fun open(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClass(ApplicationProvider.getApplicationContext(), MultiAppActivity::class.java)
        ActivityScenario.launch<MultiAppActivity>(intent)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Log in on the web?").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun channelOf(link: String) =
        Uri.parse(Uri.parse(link).getQueryParameter("payload")!!.let { "https://x/?$it" }).getQueryParameter("CHANNEL_ID")!!

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `an approved request lets the browser in`() {
        val link = area.browserLoginRequest("ada@example.com", browser = "Safari on macOS", ip = "198.51.100.4")
        open(link)
        compose.onNodeWithText("Safari on macOS · 198.51.100.4").assertExists()

        compose.onNodeWithText("Approve").performClick()

        waitFor("Login approved")
        assertEquals(true, area.channels.getValue(channelOf(link)).approved)
    }

    @Test
    fun `a denied request keeps the browser out and offers support`() {
        val link = area.browserLoginRequest("ada@example.com")
        open(link)
        compose.onNodeWithText("Deny").performClick()
        waitFor("Login denied")
        compose.onNodeWithText("Contact support").assertExists()
        assertEquals(false, area.channels.getValue(channelOf(link)).approved)
    }

    @Test
    fun `a request answered already cannot be answered again`() {
        val link = area.browserLoginRequest("ada@example.com")
        area.channels.getValue(channelOf(link)).approved = false
        open(link)
        compose.onNodeWithText("Approve").performClick()
        waitFor("Something went wrong")
        assertEquals(false, area.channels.getValue(channelOf(link)).approved)
    }

    @Test
    fun `a request link without all its fields shows the error`() {
        ActivityScenario.launch<MultiAppActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("${WebAuthArea.LINK_ROOT}?payload=CHANNEL_ID%3Dabc"))
                .setClass(ApplicationProvider.getApplicationContext(), MultiAppActivity::class.java)
        )
        waitFor("Something went wrong")
    }
}
