package com.blockchain.lending

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.enviroment.EnvironmentConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.math.BigDecimal
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.LendingArea
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * The lending dashboard as the app reaches it: the Trading home's lending card lists ada's open loan,
 * and a tap on it opens the dashboard with her collateral, loans, LTV, borrowing power and activity.
 */
@RunWith(AndroidJUnit4::class)
class LendingDashboardTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    /** Scrolls the Trading home to [text] once its section is there. */
    private fun scrollHomeTo(text: String) = compose.waitUntil(15_000) {
        runCatching {
            compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD").performScrollToNode(hasText(text, substring = true))
        }.isSuccess
    }

    private fun waitForText(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the home lending card opens the dashboard of the user's collateral and loans`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        // 5,000 USDC borrowed and 29.27 of interest accrued
        scrollHomeTo("USD Coin Loan")
        compose.onNodeWithText("5,029.27 USDC", substring = true).assertExists()

        compose.onNodeWithText("USD Coin Loan", substring = true).performClick()
        // 0.5 BTC at 43,250 USD, and an LTV of 5,029.27 / 21,625 = 23%
        waitForText("Account LTV")
        waitForText("$21,625.00")
        waitForText("23%")
        listOf("Borrowing power", "Repay", "Borrowed USDC", "Added BTC collateral").forEach { waitForText(it) }
    }

    @Test
    fun `with the collateral fallen the dashboard warns of a margin call and offers more collateral in place of borrowing`() {
        // 5,029.27 against 0.14 BTC (6,055 USD) is an LTV of 83.06%, over the 80% margin call
        backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.14"))
        try {
            ActivityScenario.launch(MultiAppActivity::class.java)
            scrollHomeTo("LTV 83.06%")
            compose.onNodeWithText("USD Coin Loan", substring = true).performClick()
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
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn().start()
            System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
            backend.close()
        }
    }
}
