package com.blockchain.lending

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.borrowtobuy.BannerViewState
import com.blockchain.lending.presentation.borrowtobuy.BorrowToBuyBannerViewModel
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.math.BigDecimal
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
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
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.LendingArea
import piuk.blockchain.android.backend.signInAs

/**
 * Custodial lending through the Application's Koin graph and the backend stand-in's lending area:
 * ada@example.com has posted 0.5 BTC (21625 USD) and owes 5000 USDC with 29.27 USDC of interest.
 */
@RunWith(AndroidJUnit4::class)
class LendingTest : BackendStandInTest() {

    private val lending get() = payloadScope.get<LendingService>()
    private val loans get() = payloadScope.get<LoanService>()

    @Before
    fun signIn() {
        backend.signInAs(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the capacity is worked out from the collateral and the open loan at the seeded prices`() = runBlocking {
        val capacity = lending.capacity().getOrNull()!!
        // 5029.27 owed against 21625 of collateral
        assertEquals(23.26, capacity.ltv, 0.0001)
        assertEquals(BigDecimal("10108.23"), capacity.borrowingPower.remaining.toBigDecimal().stripTrailingZeros())
        assertEquals(listOf("loan-1" to LoanState.OPEN, "loan-0" to LoanState.REPAID), loans.loans().getOrNull()!!.map { it.id to it.state })
        assertTrue(payloadScope.get<LendingEligibilityService>().eligibility().getOrNull()!!.isLendingPromoteAccessible)
    }

    @Test
    fun `the websocket tells the LTV health, and a margin call when the collateral falls`() = runBlocking {
        withTimeout(20_000) {
            assertEquals(LtvHealth.GOOD_STANDING, lending.ltvHealth.first())
            val health = lending.ltvHealth
            val marginCall = async {
                health.first { it == LtvHealth.MARGIN_CALL }
            }
            delay(500)
            // 5029.27 against 0.14 BTC (6055 USD) is an LTV of 0.83, over the 0.8 margin call
            backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.14"))
            try {
                assertEquals(LtvHealth.MARGIN_CALL, marginCall.await())
            } finally {
                backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.5"))
            }
        }
    }

    @Test
    fun `a user with no lending account is asked for KYC before borrowing and has no capacity`() = runBlocking {
        backend.state.sessions[TOKEN] = buildJsonObject { put("id", "grace"); put("email", "grace@example.com") }
        val eligibility = payloadScope.get<LendingEligibilityService>().eligibility().getOrNull()!!
        assertEquals(LendingActionEligibility.RequiresKyc, eligibility.borrowLoan)
        assertTrue(eligibility.addCollateral is LendingActionEligibility.Ineligible)
        assertTrue(lending.capacity() is Outcome.Failure)
    }

    @Test
    fun `the borrow-to-buy banner offers the borrowing power left within the loan's limits`() {
        fun bannerOf(model: BorrowToBuyBannerViewModel): BannerViewState {
            val deadline = System.currentTimeMillis() + 20_000
            while (model.modelState.loanLimits == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return model.viewState.value
        }
        val content = bannerOf(BorrowToBuyBannerViewModel(payloadScope.get())).content!!
        assertEquals(BigDecimal("10108.23"), content.amount.toBigDecimal().stripTrailingZeros())
        assertEquals(0, BigDecimal("50").compareTo(content.loanLimits.min.toBigDecimal()))
    }

    companion object {
        private const val TOKEN = "lending-session"
    }
}
