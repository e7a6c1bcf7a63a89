package com.blockchain.fiataction

import androidx.activity.ComponentActivity
import androidx.compose.material.navigation.rememberBottomSheetNavigator
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.fiataction.presentation.navigation.FiatActionDestination
import com.blockchain.fiataction.presentation.navigation.fiatActionGraph
import com.blockchain.fiataction.presentation.navigation.toFiatWithdraw
import info.blockchain.balance.FiatCurrency
import java.math.BigInteger
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Fiat deposit and withdraw through the app's graph and Koin, against the backend stand-in: the
 * amount and the linked bank, a deposit's checkout, then the payment's status, and the cash balance
 * it moves.
 */
@RunWith(AndroidJUnit4::class)
class FiatActionTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private lateinit var navController: NavHostController
    private val gbpCash: BigInteger?
        get() = Holdings.of(backend.state).of("ada@example.com").trading["GBP"]

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun enterAmount(amount: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction() and hasText("")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(amount)
        waitForText(amount)
        compose.onNodeWithText("Continue").performScrollTo().performClick()
    }

    private fun showGraph() = compose.setContent {
        AppTheme {
            val sheets = rememberBottomSheetNavigator()
            navController = rememberNavController(sheets)
            val backNavigation = rememberBackNavigation(navController)
            CompositionLocalProvider(localNavControllerProvider provides navController) {
                AppNavHost(
                    modalBottomSheetNavigator = sheets,
                    navController = navController,
                    startDestination = FiatActionDestination.Deposit
                ) { fiatActionGraph(backNavigation) }
            }
        }
    }

    @Test
    fun `a deposit from the linked bank adds to the cash less its fee, and a withdrawal takes from it`() {
        showGraph()
        waitForText("Lloyds •••• 1234")
        compose.onNodeWithText("Lloyds •••• 1234").performClick()
        waitForText("Selected")

        // letters are no amount
        enterAmount("ten")
        waitForText("Enter an amount in numbers")
        enterAmount("250")
        // the checkout: the bank's flat fee is kept from what reaches the cash
        waitForText("Confirm deposit")
        compose.onNodeWithText("£0.50").assertExists()
        compose.onNodeWithText("£249.50").assertExists()
        compose.onNodeWithText("0 days").assertExists()
        compose.onNodeWithText("Deposit now").performScrollTo().performClick()
        waitForText("Deposit complete")
        assertEquals(BigInteger.valueOf(24_950), gbpCash)

        compose.runOnUiThread { navController.toFiatWithdraw(FiatCurrency.fromCurrencyCode("GBP"), "bank-lloyds-1234") }
        waitForText("Withdraw cash")
        waitForText("Selected")
        enterAmount("100")
        waitForText("Withdrawal submitted")
        compose.onNodeWithText("£100.00 to Lloyds •••• 1234").assertExists()
        assertEquals(BigInteger.valueOf(14_950), gbpCash)
    }

    @Test
    fun `an amount of nothing goes no further, and a withdrawal above the cash fails and may be tried again`() {
        showGraph()
        compose.runOnUiThread { navController.toFiatWithdraw(FiatCurrency.fromCurrencyCode("GBP"), null) }
        // the only method that withdraws GBP is selected by itself
        waitForText("Selected")
        enterAmount("0")
        waitForText("Enter an amount above zero")

        enterAmount("1000")
        waitForText("The withdrawal did not go through")
        waitForText("Your GBP cash balance is too low for this withdrawal")
        compose.onNodeWithText("Try again").performClick()
        waitForText("The withdrawal did not go through")
        assertEquals(null, gbpCash)
    }

    companion object {
        private const val TOKEN = "fiat-action-test-session"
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
