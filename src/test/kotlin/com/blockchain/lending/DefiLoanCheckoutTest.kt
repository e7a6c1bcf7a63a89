package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutButtonState
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutError
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutIntent
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutNavigation
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutViewModel
import com.blockchain.outcome.getOrNull
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The DeFi loan's checkout through the Application's Koin graph and the stand-in: ada's DeFi ETH posted
 * at the 30-day tranche, the USDC estimated by the tranche; confirmed, the collateral is sent and the
 * loan opens; collateral that leaves no ETH for the network fee asks for a deposit instead.
 */
@RunWith(AndroidJUnit4::class)
class DefiLoanCheckoutTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("defi-loan-checkout")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private fun checkout(ethAmount: String): LoanCheckoutViewModel = runBlocking {
        val lending = payloadScope.get<DefiLendingService>()
        val tranche = lending.tranches().firstOutcome().getOrNull()!!.first { it.loanDurationSeconds == 30L * 86_400 }
        val eth = lending.collateralAccounts(null, null).getOrNull()!!.getValue(LendingAccountState.Available).first()
        val usdc = lending.borrowAccounts(null, null).getOrNull()!!.getValue(LendingAccountState.Available).first()
        payloadScope.get<LoanCheckoutViewModel> {
            parametersOf(tranche.address, eth.account.id, usdc.account.id, ethAmount, LendingType.Collateral)
        }.also { it.onIntent(LoanCheckoutIntent.LoadData) }
    }

    private fun LoanCheckoutViewModel.awaitNavigation() =
        readUntil({ withTimeoutOrNull(50) { navigationEventFlow.first() } }) { it != null }!!

    @Test
    fun `the loan is confirmed once the agreement is ticked, and opens with the estimated USDC`() {
        val screen = checkout("0.5")
        val loaded = readUntil({ screen.viewState.first() }) { it.data is DataResource.Data }
        assertEquals(0, BigDecimal("570.125").compareTo((loaded.data as DataResource.Data).data.borrow.cryptoAmount.toBigDecimal()))
        assertEquals(LoanCheckoutButtonState.Default(ButtonState.Disabled), loaded.confirmButtonState)

        screen.onIntent(LoanCheckoutIntent.OnAgreementChecked(true))
        readUntil({ screen.viewState.first() }) { it.confirmButtonState == LoanCheckoutButtonState.Default(ButtonState.Enabled) }
        screen.onIntent(LoanCheckoutIntent.ConfirmLoan)
        assertEquals(LoanCheckoutNavigation.Status("USDC", true), screen.awaitNavigation())
        val loans = runBlocking { payloadScope.get<DefiLendingService>().loans() }.getOrNull()!!
        assertTrue(loans.any { it is DefiLoan.Open && it.id != "defi-loan-1" && it.borrowedAmount.toBigDecimal().compareTo(BigDecimal("570.125")) == 0 })
    }

    @Test
    fun `collateral that leaves too little ETH for the network fee asks for a deposit of ETH`() {
        val screen = checkout("1.499")
        val short = readUntil({ screen.viewState.first() }) { it.data is DataResource.Data }
        assertEquals(LoanCheckoutError.CollateralNetworkFees("ETH"), short.error)
        assertTrue(short.confirmButtonState is LoanCheckoutButtonState.DepositForCollateralNetworkFees)
        screen.onIntent(LoanCheckoutIntent.DepositForCollateralFees)
        assertTrue(screen.awaitNavigation() is LoanCheckoutNavigation.Deposit)
    }
}
