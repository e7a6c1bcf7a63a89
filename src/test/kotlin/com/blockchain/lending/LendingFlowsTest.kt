package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.loan.borrow.BorrowTransaction
import com.blockchain.lending.presentation.loan.borrow.borrowScope
import com.blockchain.lending.presentation.loan.borrow.enteramount.BorrowEnterAmountViewModel
import com.blockchain.lending.presentation.loan.borrow.enteramount.BorrowEnterAmountViewState
import com.blockchain.lending.presentation.loan.borrow.status.BorrowStatusViewModel
import com.blockchain.lending.presentation.loan.borrow.status.BorrowStatusViewState
import com.blockchain.lending.presentation.loan.repay.RepayTransaction
import com.blockchain.lending.presentation.loan.repay.repayScope
import com.blockchain.lending.presentation.loan.repay.status.RepayStatusViewModel
import com.blockchain.lending.presentation.loan.repay.status.RepayStatusViewState
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.BalancesArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Borrow and repay through the flows' view models, the Application's Koin graph and the backend
 * stand-in: ada@example.com owes 5000 USDC (plus 29.27 of interest) against 0.5 BTC, and holds
 * 250 USDC in her trading account.
 */
@RunWith(AndroidJUnit4::class)
class LendingFlowsTest {

    private lateinit var backend: BackendStandIn
    private val loans get() = payloadScope.get<LoanService>()
    private val usdc get() = runBlocking { loans.loan("loan-1").getOrNull()!!.currency }

    @Before
    fun start() {
        backend = BackendStandIn().start()
        System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun stop() {
        stopKoin()
        System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
        backend.close()
    }

    private fun tradingUsdc(): String =
        BigDecimal(backend.area<BalancesArea>().holdings.of(EMAIL).trading["USDC"] ?: BigInteger.ZERO, 6).plain()

    private fun BigDecimal.plain() = stripTrailingZeros().toPlainString()

    private fun usdc(value: String) = Money.fromMajor(usdc, BigDecimal(value))

    private fun <S> awaitState(viewModel: MviViewModel<*, *, *, *, *>, done: (S) -> Boolean): S = runBlocking {
        withTimeout(20_000) {
            while (true) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                @Suppress("UNCHECKED_CAST")
                val state = viewModel.viewState.value as S
                if (done(state)) return@withTimeout state
                delay(20)
            }
            @Suppress("UNREACHABLE_CODE")
            error("unreachable")
        }
    }

    @Test
    fun `a loan borrowed lands in the trading account, and one over the borrowing power shows the error`() {
        val asset = runBlocking { loans.loanAsset(usdc).getOrNull()!! }
        val transaction = borrowScope.get<BorrowTransaction>().apply { init(asset) }

        transaction.updateAmount(usdc("20000"))
        val enterAmount = awaitState<BorrowEnterAmountViewState>(payloadScope.get<BorrowEnterAmountViewModel>()) {
            it.button is EnterAmountCta.Error
        }
        assertEquals(EnterAmountCta.Error(EnterAmountError.AboveMaxAmount), enterAmount.button)

        transaction.updateAmount(usdc("1000"))
        val status = awaitState<BorrowStatusViewState>(payloadScope.get<BorrowStatusViewModel>()) { it.status !is DataResource.Loading }
        // the loan's balance after it: the principal and the interest accrued
        assertEquals("6029.27", (status.status as DataResource.Data).data.toBigDecimal().plain())
        assertEquals("1250", tradingUsdc())
        assertEquals("6000", runBlocking { loans.loan("loan-1").getOrNull()!!.outstandingPrincipal.toBigDecimal().plain() })
    }

    @Test
    fun `a partial repayment pays the interest first, a full one closes the loan, and one over the balance fails`() {
        val repay = { amount: String ->
            val loan = runBlocking { loans.loan("loan-1").getOrNull()!! }
            repayScope.get<RepayTransaction>().apply { init(loan); updateAmount(usdc(amount)) }
            awaitState<RepayStatusViewState>(payloadScope.get<RepayStatusViewModel>()) { it.status !is DataResource.Loading }
                .also { repayScope.close() }
        }
        val fee = runBlocking { loans.earlyRepaymentFee(usdc("100")).getOrNull()!!.toBigDecimal() }

        assertTrue(repay("100").status is DataResource.Data)
        val partial = runBlocking { loans.loan("loan-1").getOrNull()!! }
        assertEquals("4929.27", partial.outstandingPrincipal.toBigDecimal().plain())
        assertEquals((BigDecimal("150") - fee).plain(), tradingUsdc())

        // the rest of the loan is more than the trading account holds
        assertTrue(repay("4929.27").status is DataResource.Error)

        backend.area<BalancesArea>().holdings.move(EMAIL, "USDC", BigInteger("6000000000"))
        assertTrue(repay("4929.27").status is DataResource.Data)
        assertEquals(LoanState.REPAID, runBlocking { loans.loan("loan-1").getOrNull()!!.state })
    }

    @Test
    fun `collateral posted lowers the LTV and leaves the trading account, and a withdrawal over the maximum LTV is refused`() = runBlocking {
        val collateral = payloadScope.get<CollateralService>()
        val btc = collateral.collaterals().getOrNull()!!.single().currency
        fun btc(value: String) = Money.fromMajor(btc, BigDecimal(value))
        fun tradingBtc() = BigDecimal(backend.area<BalancesArea>().holdings.of(EMAIL).trading.getValue("BTC"), 8).plain()

        val change = collateral.ltvChange(btc("0.01"), LendingDirection.Collateral.Add).getOrNull()!!
        assertEquals(23.26, change.currentLtv, 0.001)
        // 5029.27 owed against 0.51 BTC at 43250
        assertEquals(22.8, change.newLtv, 0.01)
        assertTrue(collateral.addCollateral(btc("0.01")) is com.blockchain.outcome.Outcome.Success)
        assertEquals("0.005", tradingBtc())
        assertEquals("0.51", collateral.collaterals().getOrNull()!!.single().balance.toBigDecimal().plain())

        val posted = collateral.collaterals().getOrNull()!!.single()
        assertTrue(collateral.removeCollateral(false, posted, btc("0.4")) is com.blockchain.outcome.Outcome.Failure)
        assertTrue(collateral.removeCollateral(false, posted, btc("0.05")) is com.blockchain.outcome.Outcome.Success)
        assertEquals("0.055", tradingBtc())
    }

    companion object {
        private const val TOKEN = "lending-flows-session"
        private const val EMAIL = "ada@example.com"
    }
}
