package com.blockchain.coinview

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * An asset's AI analysis (assetinfo.json seeds one, in markdown, for BTC and none for ETH), opened
 * from the Trading home.
 */
@RunWith(AndroidJUnit4::class)
class CoinviewAnalysisTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun openAsset(name: String) {
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("CUSTODIAL_HOME_DASHBOARD")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText(name, substring = true))
        compose.onNode(hasText(name, substring = true) and hasClickAction()).performClick()
        waitForText("Stats")
    }

    @Test
    fun `an asset's analysis tab shows its AI analysis, and an asset without one has no such tab`() {
        val scenario = ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("$1,582.90")
        openAsset("Bitcoin")
        waitForText("AI Analysis")
        compose.onNodeWithText("AI Analysis").performClick()
        waitForText("Bitcoin held steady this week.")
        waitForText("Powered by June for Bitcoin (BTC)")
        // the analysis is markdown, rendered: its heading and list items stand as text of their own
        waitForText("Drivers")
        compose.onNodeWithText("ETF inflows").assertExists()
        assertTrue(compose.onAllNodes(hasText("**", substring = true)).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodes(hasText("### ", substring = true)).fetchSemanticsNodes().isEmpty())

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        openAsset("Ethereum")
        // its details are in (the description), with no analysis among them
        compose.waitUntil(20_000) {
            runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Ethereum is a blockchain", substring = true)) }.isSuccess
        }
        assertTrue(compose.onAllNodes(hasText("AI Analysis")).fetchSemanticsNodes().isEmpty())
    }

    companion object {
        private const val TOKEN = "coinview-analysis-test-session"
    }
}
