package com.blockchain.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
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
 * The home graph on the main screen: the user's cash on the Trading home opens its fund's detail,
 * whose withdraw opens the fiat withdrawal; an asset's Earn action opens its earn overview; an empty
 * account's locked action opens the no-balance upsell.
 */
@RunWith(AndroidJUnit4::class)
class HomeGraphTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String, count: Int = 1) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size >= count }

    @Test
    fun `the Trading home's cash opens its fund's detail, whose withdraw opens the fiat withdrawal`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("$1,582.90")
        // the cash rows come in after the total
        compose.waitUntil(20_000) {
            runCatching { compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText("US Dollar")) }.isSuccess
        }
        compose.onNode(hasText("US Dollar") and hasClickAction()).performClick()
        // the sheet's title and balance over the dashboard's row
        waitForText("US Dollar", count = 2)
        waitForText("$1,000.00", count = 2)
        compose.onNode(hasText("Withdraw") and hasClickAction()).performClick()
        waitForText("Withdraw cash")
    }

    @Test
    @Config(qualifiers = "h2000dp") // the coin view's accounts stand under its chart
    fun `an asset's account offers Earn rewards, which opens the asset's earn overview`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        compose.waitUntil(20_000) {
            runCatching { compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText("Bitcoin")) }.isSuccess
        }
        compose.onNode(hasText("Bitcoin") and hasClickAction()).performClick()
        waitForText("BTC Trading Account")
        compose.onNode(hasText("BTC Trading Account") and hasClickAction()).performClick()
        waitForText("Earn rewards")
        compose.onNode(hasText("Earn rewards") and hasClickAction()).performClick()
        waitForText("Earn on Bitcoin")
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `an empty account's actions sheet sends a locked sale to the no-balance upsell`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        compose.waitUntil(20_000) {
            runCatching { compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText("Ethereum")) }.isSuccess
        }
        compose.onNode(hasText("Ethereum") and hasClickAction()).performClick()
        waitForText("ETH Trading Account")
        compose.onNode(hasText("ETH Trading Account") and hasClickAction()).performClick()
        // ada's ETH trading account is empty: Sell is locked for want of a balance
        waitForText("No balance yet")
        compose.onNode(hasText("Sell") and hasClickAction()).performClick()
        waitForText("No ETH in ETH Trading Account")
    }

    companion object {
        private const val TOKEN = "home-graph-test-session"
    }
}
