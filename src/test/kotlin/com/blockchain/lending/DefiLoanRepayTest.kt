package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.repay.LoanRepayButtonState
import com.blockchain.lending.presentation.loan.repay.LoanRepayError
import com.blockchain.lending.presentation.loan.repay.LoanRepayIntent
import com.blockchain.lending.presentation.loan.repay.LoanRepayNavigation
import com.blockchain.lending.presentation.loan.repay.LoanRepayState
import com.blockchain.lending.presentation.loan.repay.LoanRepayViewModel
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The repayment of ada's open DeFi loan (500 USDC against 0.5 ETH, 30 days at 8%) from the repay
 * screen's view model, through the Application's Koin graph and the stand-in.
 */
@RunWith(AndroidJUnit4::class)
class DefiLoanRepayTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("defi-loan-repay")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private suspend fun defiAccount(asset: Currency) = payloadScope.get<Coincore>().accounts(asset, AssetFilter.NonCustodial)
        .getOrNull()!!.filterIsInstance<CryptoNonCustodialAccount>().first { it.isDefault }

    @Test
    fun `the loan is refused without the USDC, then approved, repaid and closed, its collateral back less interest and fee`() {
        // 100 USDC of the 500 borrowed in the DeFi wallet
        val usdcHeld = Holdings.of(backend.state).of("ada@example.com").defi.first { it.ticker == "USDC" }
        usdcHeld.amount = BigInteger("100000000")
        val model = LoanRepayViewModel("defi-loan-1", payloadScope.get(), payloadScope.get(), payloadScope.get(), payloadScope.get(), payloadScope.get())
        model.onIntent(LoanRepayIntent.LoadData)
        assertEquals(
            LoanRepayButtonState.Error.DepositForBorrowedAmount("USDC"),
            awaitValue { model.viewState.value.buttonState.takeIf { it is LoanRepayButtonState.Error } }
        )
        assertTrue(LoanRepayError.RepaymentInsufficientFunds("USDC") in model.viewState.value.errors)

        // 600 USDC held: the repayment asks for the tranche's allowance first
        usdcHeld.amount = BigInteger("600000000")
        model.onIntent(LoanRepayIntent.LoadData)
        val info = awaitValue {
            (model.viewState.value.checkoutInfo as? DataResource.Data)?.data
                ?.takeIf { model.viewState.value.buttonState is LoanRepayButtonState.Default.Approve }
        }
        // 0.5 ETH less 30 days' interest at 8% and the gateway's 0.002 ETH fee
        assertEquals(0, BigDecimal("0.494712328767123288").compareTo(info.eligibleCollateral.toBigDecimal()))

        // the approval (the wallet's ERC-20 approve to the tranche's repayment gateway) is sent as the approval screen sends it
        val usdc = runBlocking { defiAccount(info.borrowedAmount.currency) }
        val gateway = runBlocking { payloadScope.get<RepayLoanService>().loan(FreshnessStrategy.Fresh, "defi-loan-1") }.getOrNull()!!
            .tranche.repaymentDestinationAddress
        val approve = "0x095ea7b3" + gateway.removePrefix("0x").padStart(64, '0') + info.borrowedAmount.toBigInteger().toString(16).padStart(64, '0')
        runBlocking {
            val tx = payloadScope.get<LendingTransactionFactory>().newInstance()
            tx.setup(usdc, USDC_CONTRACT, approve, Money.zero(usdc.currency))
            tx.execute().getOrNull()!!
        }
        val eth = runBlocking { defiAccount(info.initialCollateralAmount.currency) }
        val ethBefore = eth.balanceRx(FreshnessStrategy.Fresh).blockingFirst().total
        model.onIntent(LoanRepayIntent.TokenAllowanceSuccessful)
        awaitValue { model.viewState.value.buttonState.takeIf { it == LoanRepayButtonState.Default.Preview(ButtonState.Enabled) } }

        val events = mutableListOf<LoanRepayNavigation>()
        CoroutineScope(Dispatchers.Unconfined).launch { model.navigationEventFlow.collect { events += it } }
        model.onIntent(LoanRepayIntent.ConfirmRepay)
        assertEquals(LoanRepayNavigation.Status("ETH", LoanRepayState.Success), awaitValue { events.firstOrNull() })
        assertTrue(runBlocking { payloadScope.get<DefiLendingService>().loans() }.getOrNull()!!.single { it.id == "defi-loan-1" } is DefiLoan.Repaid)
        // the collateral came back, less the repayment's network fee
        val ethAfter = eth.balanceRx(FreshnessStrategy.Fresh).blockingFirst().total
        assertEquals(ethBefore + info.eligibleCollateral - info.networkFee, ethAfter)
    }

    private companion object {
        const val USDC_CONTRACT = "0xa0b86991c6218b36c1d19d4a2e9eb0ce3606eb48"
    }
}
