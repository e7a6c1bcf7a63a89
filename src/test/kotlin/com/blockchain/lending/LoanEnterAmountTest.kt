package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountButtonState
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountError
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountIntent
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountNavigation
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountViewModel
import com.blockchain.outcome.Outcome
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A DeFi loan's amount step for ada's DeFi ETH (1.5 ETH) as collateral, through the Application's
 * Koin graph and the stand-in's tranches: each amount typed is estimated on the other side.
 */
@RunWith(AndroidJUnit4::class)
class LoanEnterAmountTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("defi-loan-amount")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private fun LoanEnterAmountViewModel.type(text: String) = text.forEach {
        onIntent(LoanEnterAmountIntent.KeyboardClick(if (it == '.') KeyboardButton.Separator else KeyboardButton.Value(it.toString())))
    }

    /** The button once the borrowed amount [typed] has its collateral estimated. */
    private fun LoanEnterAmountViewModel.awaitButton(typed: String) = awaitValue {
        val config = modelState.configuration.dataOrNull()
        viewState.value.buttonState.takeIf {
            config?.borrow?.cryptoAmount?.userInput == typed && !modelState.pendingEstimatedAmount && !config.collateral.isLoading
        }
    }

    private fun model(balances: LendingAccountBalanceService = payloadScope.get()) = LoanEnterAmountViewModel(
        "ETH", payloadScope.get(), payloadScope.get(), payloadScope.get(), payloadScope.get(), payloadScope.get(),
        payloadScope.get(), payloadScope.get(), balances
    ).also { it.onIntent(LoanEnterAmountIntent.LoadData) }

    @Test
    fun `a loan the pool cannot give shows its error, and one it can goes to checkout`() {
        val model = model()
        // ETH is taken as collateral, for the one term a tranche lends against it first
        val config = awaitValue { model.modelState.configuration.dataOrNull() }
        assertEquals("ETH", config.collateral.networkTicker)
        assertEquals(30L * 86_400, config.loanSelectedTerm)
        val usdc = awaitValue { model.modelState.allBorrowAccounts.dataOrNull() }.first { it.account.currency.networkTicker == "USDC" }
        model.onIntent(LoanEnterAmountIntent.BorrowAccountSelected(usdc.account.id))
        // what the account can post: its 1.5 ETH less the send's network fee
        val spendable = awaitValue { model.modelState.configuration.dataOrNull()?.collateral?.spendableBalance }
        assertEquals(0, BigDecimal("1.497").compareTo(spendable.toBigDecimal()))

        // 30,000 USDC is more than the pool's 20,000
        model.onIntent(LoanEnterAmountIntent.InputSelected(LendingType.Borrow))
        model.type("30000")
        assertEquals(LoanEnterAmountButtonState.Error.InsufficientLiquidity, model.awaitButton("30000"))
        assertEquals(true, LoanEnterAmountError.GlobalError.InsufficientLiquidity in model.viewState.value.configuration.dataOrNull()!!.errors)

        repeat(2) { model.onIntent(LoanEnterAmountIntent.KeyboardClick(KeyboardButton.Backspace)) }
        assertEquals(LoanEnterAmountButtonState.Default.Preview(ButtonState.Enabled), model.awaitButton("300"))
        // 300 USDC at a 50% LTV of 2280.50 USD an ETH
        assertEquals("0.2631", model.modelState.configuration.dataOrNull()!!.collateral.cryptoAmount!!.amount.toBigDecimal().setScale(4, RoundingMode.DOWN).toPlainString())
        model.onIntent(LoanEnterAmountIntent.CheckoutRequested)
        val checkout = runBlocking { withTimeout(20_000) { model.navigationEventFlow.first() } } as LoanEnterAmountNavigation.Checkout
        assertEquals(listOf("0x7a11ce0000000000000000000000000000000030", config.collateral.account!!.account.id, usdc.account.id, "300.000000", "Borrow"),
            listOf(checkout.trancheId, checkout.collateralAccountId, checkout.borrowAccountId, checkout.amount, checkout.lendingTypeOfAmount.name))
    }

    @Test
    fun `more collateral than the account can spend offers a deposit to it`() {
        val model = model()
        val eth = awaitValue { model.modelState.configuration.dataOrNull()?.collateral?.account }
        val usdc = awaitValue { model.modelState.allBorrowAccounts.dataOrNull() }.first { it.account.currency.networkTicker == "USDC" }
        model.onIntent(LoanEnterAmountIntent.BorrowAccountSelected(usdc.account.id))
        awaitValue { model.modelState.configuration.dataOrNull()?.collateral?.spendableBalance }
        model.onIntent(LoanEnterAmountIntent.InputSelected(LendingType.Collateral))
        model.type("1.5")
        assertEquals(LoanEnterAmountButtonState.Error.DepositForCollateral("ETH"), awaitValue {
            model.viewState.value.buttonState.takeIf { it is LoanEnterAmountButtonState.Error }
        })
        model.onIntent(LoanEnterAmountIntent.DepositForCollateral)
        assertEquals(LoanEnterAmountNavigation.Deposit(eth.account), runBlocking { withTimeout(20_000) { model.navigationEventFlow.first() } })
    }

    @Test
    fun `a spendable balance that loads after a failed load lets the loan go on`() {
        // the first balance request fails, the later ones are the app's own
        val own = payloadScope.get<LendingAccountBalanceService>()
        var failed = false
        val model = model(object : LendingAccountBalanceService {
            override suspend fun spendableBalance(account: CryptoAccountWithBalance, onTranche: LendingTranche) =
                if (failed) own.spendableBalance(account, onTranche) else Outcome.Failure(Exception("offline")).also { failed = true }
        })
        val usdc = awaitValue { model.modelState.allBorrowAccounts.dataOrNull() }.first { it.account.currency.networkTicker == "USDC" }
        model.onIntent(LoanEnterAmountIntent.BorrowAccountSelected(usdc.account.id))
        awaitValue { model.modelState.configuration.dataOrNull()?.errors?.takeIf { LoanEnterAmountError.GlobalError.CannotLoadSpendableBalance in it } }

        // typing asks for the balance again, and once it has loaded the loan can be previewed
        model.onIntent(LoanEnterAmountIntent.InputSelected(LendingType.Borrow))
        model.type("300")
        assertEquals(LoanEnterAmountButtonState.Default.Preview(ButtonState.Enabled), awaitValue {
            model.awaitButton("300").takeIf { model.modelState.configuration.dataOrNull()?.collateral?.spendableBalance != null }
        })
    }
}
