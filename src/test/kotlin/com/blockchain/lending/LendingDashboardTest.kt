package com.blockchain.lending

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.math.BigDecimal
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.LendingArea
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * The lending dashboard as the app reaches it: the Trading home's lending card lists ada's open loan,
 * and a tap on it opens the dashboard with her collateral, loans, LTV, borrowing power and activity.
 */
@RunWith(AndroidJUnit4::class)
class LendingDashboardTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    // On the home dashboard the lending card lies below the fold, so the dashboard is scrolled to it.
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        runCatching { compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText(text, substring = true)) }
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    // The dashboard's first visit opens the intro story; its close control leaves it.
    private fun closeIntro() {
        val close = SemanticsMatcher("the story's close") { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Close" }
        compose.waitUntil(20_000) { compose.onAllNodes(close).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(close).onFirst().performClick()
    }

    @Test
    fun `the home lending card opens the dashboard of the user's collateral and loans`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        // 5,000 USDC borrowed and 29.27 of interest accrued
        waitForText("USD Coin Loan")
        compose.onNodeWithText("5,029.27 USDC", substring = true).assertExists()

        compose.onNodeWithText("USD Coin Loan", substring = true).performClick()
        closeIntro()
        // 0.5 BTC at 43,250 USD, and an LTV of 5,029.27 / 21,625 = 23%
        waitForText("Account LTV")
        waitForText("$21,625.00")
        waitForText("23%")
        listOf("Borrowing power", "Repay", "Borrowed USDC", "Added BTC collateral").forEach { waitForText(it) }
    }

    @Test
    fun `the loans box opens the loans list, a loan its detail and its interest history`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("USD Coin Loan")
        compose.onNodeWithText("USD Coin Loan", substring = true).performClick()
        closeIntro()
        waitForText("$5,029.27")
        // ada has an open and a repaid loan, so the box opens the list of both
        compose.onNodeWithText("$5,029.27", substring = true).performClick()
        listOf("Active", "Closed", "1,000 USDC").forEach { waitForText(it) }
        compose.onNodeWithText("5,000 USDC", substring = true).performClick()
        listOf("Loan detail", "Accrued interest", "29.27 USDC", "Daily interest").forEach { waitForText(it) }
        compose.onAllNodes(hasText("See all"))[0].performScrollTo().performClick()
        // the full interest history holds the older days the detail leaves out
        waitForText("12.19 USDC")
    }

    @Test
    fun `with the collateral fallen the dashboard warns of a margin call and offers more collateral in place of borrowing`() {
        // 5,029.27 against 0.14 BTC (6,055 USD) is an LTV of 83.06%, over the 80% margin call
        backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.14"))
        try {
            ActivityScenario.launch(MultiAppActivity::class.java)
            waitForText("USD Coin Loan")
            waitForText("LTV 83.06%")
            compose.onNodeWithText("USD Coin Loan", substring = true).performClick()
            closeIntro()
            waitForText("Margin call")
            waitForText("$6,055.00")
            waitForText("Add collateral")
            compose.onNodeWithText("Borrow").assertDoesNotExist()
        } finally {
            backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.5"))
        }
    }

    companion object {
        private const val TOKEN = "lending-dashboard-test-session"
    }
}
