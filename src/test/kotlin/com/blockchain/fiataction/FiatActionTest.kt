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
import com.blockchain.fiataction.presentation.navigation.FiatActionDestination
import com.blockchain.fiataction.presentation.navigation.fiatActionGraph
import com.blockchain.fiataction.presentation.navigation.toFiatWithdraw
import info.blockchain.balance.FiatCurrency
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.domain.paymentmethods.BankService
import com.blockchain.domain.paymentmethods.model.DepositTerms
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domain.paymentmethods.model.SettlementInfo
import com.blockchain.domain.paymentmethods.model.SettlementReason
import com.blockchain.domain.paymentmethods.model.SettlementType
import com.blockchain.fiataction.presentation.common.FiatActionConfig
import com.blockchain.fiataction.presentation.common.FiatActionConfigMediator
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutIntent
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutNavigation
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutViewModel
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositSettlementError
import com.blockchain.logging.TimberRemoteLogger
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertTrue
import java.math.BigInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Fiat deposit and withdraw through the app's graph and Koin, against the backend stand-in: the
 * amount and the linked bank, a deposit's checkout, then the payment's status, and the cash balance
 * it moves.
 */
@RunWith(AndroidJUnit4::class)
class FiatActionTest : BackendStandInTest() {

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
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun enterAmount(amount: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction() and hasText("")).fetchSemanticsNodes().isNotEmpty() }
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
        compose.onNodeWithText("Lloyds •••• 1234").performScrollTo().performClick()
        waitForText("Selected")

        // letters are no amount
        enterAmount("ten")
        waitForText("Enter an amount in numbers")
        enterAmount("250")
        // the checkout: the bank's flat fee is kept from what reaches the cash
        waitForText("Confirm deposit")
        compose.onNodeWithText("£0.50").assertExists()
        compose.onNodeWithText("£249.50").assertExists()
        waitForText("£0.50")
        waitForText("£249.50")
        // the terms come on their own
        waitForText("0 days")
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

    @Test
    fun `a bank that cannot settle the deposit stops it with the reason, and only a bank to relink asks for it`() {
        val gbp = FiatCurrency.fromCurrencyCode("GBP")
        val bank = PaymentMethod.Bank(
            bankId = "bank-1", currency = gbp, limits = PaymentLimits(BigDecimal.ZERO, BigDecimal.ZERO, gbp),
            bankName = "Lloyds", accountEnding = "1234", accountType = "Checking"
        )
        fun checkout(settlement: SettlementInfo): FiatDepositCheckoutViewModel {
            val mediator = FiatActionConfigMediator().apply {
                update(FiatActionConfig(FiatAction.Deposit, Money.fromMajor(gbp, BigDecimal.TEN), bank))
            }
            val bankService = object : BankService {
                override suspend fun depositFee(paymentMethodType: PaymentMethodType, amount: Money) =
                    Outcome.Success(Money.zero(gbp))
                override suspend fun getDepositTerms(paymentMethodId: String, amount: Money) =
                    Outcome.Success(DepositTerms(0, 3))
                override fun checkSettlement(paymentMethodId: String, amount: Money) = Single.just(settlement)
            }
            return FiatDepositCheckoutViewModel(mediator, bankService, TimberRemoteLogger())
        }

        fun errorOf(type: SettlementType, reason: SettlementReason): FiatDepositSettlementError? {
            val model = checkout(SettlementInfo(type, reason))
            val navigation = mutableListOf<NavigationEvent>()
            compose.runOnUiThread {
                model.viewState.value
                model.navigationEventFlow.onEach { navigation += it }.launchIn(model.viewModelScope)
                model.onIntent(FiatDepositCheckoutIntent.Confirm)
            }
            compose.waitUntil(20_000) { model.viewState.value.settlementError != null || navigation.isNotEmpty() }
            val error = model.viewState.value.settlementError ?: return null.also {
                assertEquals(listOf(FiatDepositCheckoutNavigation.Status), navigation)
            }
            compose.runOnUiThread { model.onIntent(FiatDepositCheckoutIntent.ErrorClick) }
            compose.waitUntil(20_000) { navigation.isNotEmpty() }
            assertEquals(
                if (error is FiatDepositSettlementError.RelinkBank) {
                    FiatDepositCheckoutNavigation.RelinkBank("bank-1")
                } else {
                    FiatDepositCheckoutNavigation.Close
                },
                navigation.single()
            )
            return error
        }

        assertTrue(errorOf(SettlementType.UNAVAILABLE, SettlementReason.INSUFFICIENT_BALANCE) is FiatDepositSettlementError.InsufficientBalance)
        assertTrue(errorOf(SettlementType.UNAVAILABLE, SettlementReason.STALE_BALANCE) is FiatDepositSettlementError.UnknownBalance)
        assertTrue(errorOf(SettlementType.UNAVAILABLE, SettlementReason.REQUIRES_UPDATE) is FiatDepositSettlementError.RelinkBank)
        // an unavailable settlement with no reason, like any other type, goes on to the status
        assertEquals(null, errorOf(SettlementType.UNAVAILABLE, SettlementReason.NONE))
        assertEquals(null, errorOf(SettlementType.REGULAR, SettlementReason.GENERIC))
    }

    companion object {
        private const val TOKEN = "fiat-action-test-session"
    }
}
