package com.blockchain.lending

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.announcements.DismissRecorder
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import org.koin.mp.KoinPlatform
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * The lending intro story on the dashboard's first visit, and an activity's detail from the lending
 * dashboard, through the app's Koin graph and the lending stand-in (`lending.json`: USDC lent from 50 to 100,000 USD;
 * ada@example.com's loan of 1,000 USDC closed by a repayment with 7.31 USDC of interest).
 */
@RunWith(AndroidJUnit4::class)
class LendingIntroActivityTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = backend.signInSeededUser("lending-intro-session")

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()

    private fun closeIntro() {
        val close = SemanticsMatcher("the story's close") { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Close" }
        compose.waitUntil(20_000) { compose.onAllNodes(close).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(close).onFirst().performClick()
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `the dashboard's first visit plays the intro story, and Get started leaves it for the dashboard`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("USD Coin Loan")
        click("USD Coin Loan")
        // the test clock runs the timed pages to the last one
        waitForText("Borrow from \$50 up to")
        click("Get started")
        waitForText("Account LTV")
        assertTrue(KoinPlatform.getKoin().get<DismissRecorder>().isDismissed("LENDING_INTRO_DISMISS_KEY6"))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `the dashboard's last activity opens its detail`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("USD Coin Loan")
        click("USD Coin Loan")
        closeIntro()
        waitForText("Closed USDC loan")
        click("Closed USDC loan")
        waitForText("Interest repayment")
        waitForText("7.31 USDC")
    }
}
