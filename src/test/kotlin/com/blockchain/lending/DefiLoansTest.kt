package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsIntent
import com.blockchain.lending.presentation.loan.accounts.collateral.CollateralAccountsViewModel
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryIntent
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryNavigation
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryViewModel
import com.blockchain.lending.presentation.loan.loanhistory.LoanStatusClosedReason
import com.blockchain.lending.presentation.loan.loanhistory.LoanStatusViewState
import com.blockchain.lending.presentation.loan.loanhistory.LoanViewState
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.signInSeededUser

/**
 * DeFi (tranche) loans of ada's DeFi wallet (its ETH account's address borrows) through the
 * Application's Koin graph and the stand-in's DeFi lending area: 500 USDC borrowed against 0.5 ETH
 * for 30 days, due in 20, and an earlier loan repaid.
 */
@RunWith(AndroidJUnit4::class)
class DefiLoansTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser("defi-lending")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the loan history lists the open loan, then the repaid one, and an open loan opens its repayment`() {
        val model = LoanHistoryViewModel(null, payloadScope.get(), payloadScope.get())
        model.onIntent(LoanHistoryIntent.LoadData)
        val sections = awaitValue { (model.viewState.value.allLoans as? DataResource.Data)?.data }
        val open = sections.getValue(LoanStatusViewState.Open).single() as LoanViewState.Open
        assertEquals(0, BigDecimal("500").compareTo(open.borrowedAmount.toBigDecimal()))
        assertEquals(30L * 86_400, open.loanDurationSeconds)
        assertTrue(open.timeRemainingSeconds in 19L * 86_400..20L * 86_400)
        assertEquals(OpenLoanStatus.Open, open.status)
        val closed = sections.getValue(LoanStatusViewState.Closed).single() as LoanViewState.Closed
        assertEquals(LoanStatusClosedReason.Repaid, closed.reason)
        assertTrue(model.viewState.value.isOriginateButtonVisible)

        model.onIntent(LoanHistoryIntent.LoanClicked(open.id))
        assertEquals(LoanHistoryNavigation.RepayLoan("defi-loan-1"), runBlocking { withTimeout(20_000) { model.navigationEventFlow.first() } })
    }

    @Test
    fun `a tranche estimates the loan at its LTV, and refuses more than its liquidity or less than its minimum`() = runBlocking {
        val lending = payloadScope.get<DefiLendingService>()
        val tranche = lending.tranches().firstOutcome().getOrNull()!!.first { it.loanDurationSeconds == 30L * 86_400 }
        val eth = tranche.collateralAsset
        val usdc = tranche.borrowAsset
        // 0.5 ETH at 2280.50 USD and a 50% LTV lends 570.125 USDC
        val estimate = lending.estimatedBorrowAmounts(tranche, Money.fromMajor(eth, BigDecimal("0.5"))).getOrNull()!!
        assertEquals(0, BigDecimal("570.125").compareTo(estimate.borrowAmount.toBigDecimal()))
        assertEquals(50.0, estimate.loanToValuePercent, 0.0)
        assertEquals(null, estimate.error)
        assertEquals(EstimateAmountError.InsufficientLiquidity,
            lending.estimatedCollateralAmounts(tranche, Money.fromMajor(usdc, BigDecimal("30000"))).getOrNull()!!.error)
        assertEquals(EstimateAmountError.AmountTooSmall,
            lending.estimatedCollateralAmounts(tranche, Money.fromMajor(usdc, BigDecimal("10"))).getOrNull()!!.error)
    }

    @Test
    fun `the collateral sheet offers the DeFi ETH account for a 30-day USDC loan, and no tranche takes BTC`() {
        val model = CollateralAccountsViewModel(30L * 86_400, "USDC", payloadScope.get())
        model.onIntent(LendingAccountsIntent.LoadData)
        val accounts = awaitValue {
            (model.viewState.value.accounts as? DataResource.Data)?.data?.takeIf { model.viewState.value.supportedTickers.isNotEmpty() }
        }
        assertEquals(listOf("ETH"), accounts[LendingAccountState.Available]?.map { it.ticker })
        assertTrue("BTC" in accounts[LendingAccountState.Unsupported].orEmpty().map { it.ticker })
        assertEquals(listOf("ETH"), model.viewState.value.supportedTickers)
    }
}
