package com.blockchain.flowlogin.sso

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.theme.AppTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The welcome screen: once it has measured its content it shows its title and Get started, which it hands on. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class WelcomeScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `get started is handed on once the screen has laid out its content`() {
        var started = 0
        compose.setContent { AppTheme { WelcomeScreen(isV2 = false, onGetStarted = { started++ }) } }

        // The measuring pass and the layout it picks settle with the composition.
        compose.waitForIdle()
        compose.onNodeWithText("Welcome to your wallet").assertIsDisplayed()
        compose.onNodeWithText("Get started").performClick()
        compose.waitForIdle()
        assertEquals(1, started)
    }
}
