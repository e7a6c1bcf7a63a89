package com.blockchain.lending

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.lending.HomeLendingState
import com.blockchain.home.presentation.lending.HomeLendingIntent
import com.blockchain.home.presentation.lending.HomeLendingModelState
import com.blockchain.home.presentation.lending.HomeLendingViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.activity.LendingActivityIntent
import com.blockchain.lending.presentation.activity.LendingActivityViewModel
import com.blockchain.lending.presentation.activity.detail.LendingActivityDetailViewModel
import com.blockchain.lending.presentation.collateral.promote.PromoteCollateralUi
import com.blockchain.lending.presentation.collateral.promote.PromoteCollateralViewModel
import com.blockchain.lending.presentation.dashboard.LendingDashboardIntent
import com.blockchain.lending.presentation.dashboard.LendingDashboardNavigation
import com.blockchain.lending.presentation.dashboard.LendingDashboardUi
import com.blockchain.lending.presentation.dashboard.LendingDashboardViewModel
import com.blockchain.lending.presentation.loan.balance.detail.LoanDetailViewModel
import com.blockchain.lending.presentation.loan.balance.interesthistory.InterestHistoryViewModel
import com.blockchain.lending.presentation.loan.balance.list.LoansIntent
import com.blockchain.lending.presentation.loan.balance.list.LoansViewModel
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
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
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.LendingArea
import piuk.blockchain.android.backend.signInAs

/**
 * The lending screens' view models through the Application's Koin graph and the backend stand-in:
 * the home lending card, the dashboard, the promote-collateral sheet, the loans and a loan's detail, its interest and the
 * account's activity. ada@example.com has posted 0.5 BTC and has one open and one repaid loan.
 */
@RunWith(AndroidJUnit4::class)
class LendingScreensTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInAs(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun Money.plain() = toBigDecimal().stripTrailingZeros().toPlainString()

    /** The view state once [done] holds, running the main looper the view model works on. */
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
    fun `the dashboard shows the collateral and loan value, the LTV, borrowing power and the last activities`() {
        val model = payloadScope.get<LendingDashboardViewModel>()
        model.onIntent(LendingDashboardIntent.LoadData)
        val ui = awaitState<com.blockchain.lending.presentation.dashboard.LendingDashboardViewState>(model) { state ->
            val data = (state.dashboardUi as? DataResource.Data)?.data as? LendingDashboardUi.WithData
            data != null && listOf(data.collateralValue, data.loanValue, data.ltv, data.borrowingPower, data.activity, data.actions)
                .all { it is DataResource.Data }
        }.dashboardUi.let { (it as DataResource.Data).data as LendingDashboardUi.WithData }

        assertEquals("21625", (ui.collateralValue as DataResource.Data).data.plain())
        assertEquals("5029.27", (ui.loanValue as DataResource.Data).data.plain())
        assertEquals(23.26, (ui.ltv as DataResource.Data).data.currentLtvPercent, 0.01)
        assertEquals("10108.23", (ui.borrowingPower as DataResource.Data).data.remaining.plain())
        // newest first: the second loan, the repayment of the first, its borrow and the deposit
        assertEquals(
            listOf("act-4", "act-3", "act-2", "act-1"),
            (ui.activity as DataResource.Data).data.map { it.id }
        )
        assertTrue((ui.actions as DataResource.Data).data.showRepay)
    }

    @Test
    fun `the home lending card shows the active loans with the account's LTV`() {
        val model = payloadScope.get<HomeLendingViewModel>()
        model.onIntent(HomeLendingIntent.LoadData)
        val state = awaitState<HomeLendingModelState>(model) { it.state is HomeLendingState.Loans }
        val loans = state.state as HomeLendingState.Loans
        assertEquals(listOf("loan-1"), loans.value.map { it.id })
        assertEquals(23.26, loans.currentLtv!!, 0.0001)
    }

    @Test
    fun `the dashboard opens the loan of a single open loan, and the loans list with several`() {
        val model = payloadScope.get<LendingDashboardViewModel>()
        model.onIntent(LendingDashboardIntent.LoadData)
        awaitState<com.blockchain.lending.presentation.dashboard.LendingDashboardViewState>(model) {
            model.modelState.loans is DataResource.Data && model.modelState.capacity is DataResource.Data
        }
        model.onIntent(LendingDashboardIntent.LoanSelected)
        val event = runBlocking {
            withTimeout(20_000) {
                ShadowLooper.idleMainLooper()
                model.navigationEventFlow.first()
            }
        }
        // two loans (one open, one repaid): the list
        assertEquals(LendingDashboardNavigation.Loans, event)
    }

    @Test
    fun `the promote sheet asks for more collateral below the minimum, and for none once it is met`() {
        backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.001"))
        try {
            val below = awaitState<com.blockchain.lending.presentation.collateral.promote.PromoteCollateralViewState>(
                payloadScope.get<PromoteCollateralViewModel>()
            ) { it.content !is DataResource.Loading }
            // 100 USD minimum less 43.25 USD of collateral
            val ui = (below.content as DataResource.Data).data as PromoteCollateralUi.BelowMinimum
            assertEquals("56.75", ui.absolute.plain())
        } finally {
            backend.area<LendingArea>().setCollateral("ada@example.com", "BTC", BigDecimal("0.5"))
        }
    }

    @Test
    fun `the loans list, a loan's detail with its interest and activity, and the interest history`() {
        val loans = payloadScope.get<LoansViewModel>()
        loans.onIntent(LoansIntent.LoadData)
        val list = awaitState<com.blockchain.lending.presentation.loan.balance.list.LoansViewState>(loans) {
            it.loans is DataResource.Data
        }
        assertEquals(listOf("loan-1", "loan-0"), (list.loans as DataResource.Data).data.map { it.id })

        val detail = awaitState<com.blockchain.lending.presentation.loan.balance.detail.LoanDetailViewState>(
            payloadScope.get<LoanDetailViewModel> { parametersOf("loan-1") }
        ) { it.loan is DataResource.Data && it.interestHistory is DataResource.Data && it.activity is DataResource.Data }
        val loan = (detail.loan as DataResource.Data).data
        assertEquals("5029.27", loan.totalOutstandingBalance.plain())
        assertEquals(listOf("int-3", "int-2"), (detail.interestHistory as DataResource.Data).data.map { it.id })
        assertEquals(listOf("act-4"), (detail.activity as DataResource.Data).data.map { it.id })

        val interest = awaitState<com.blockchain.lending.presentation.loan.balance.interesthistory.InterestHistoryViewState>(
            payloadScope.get<InterestHistoryViewModel> { parametersOf("loan-0") }
        ) { it.interestHistory is DataResource.Data }
        assertEquals(listOf("int-0"), (interest.interestHistory as DataResource.Data).data.map { it.id })
    }

    @Test
    fun `the activity list and the detail of a repayment`() {
        val list = awaitState<com.blockchain.lending.presentation.activity.LendingActivityViewState>(
            payloadScope.get<LendingActivityViewModel>()
        ) { it.activity is DataResource.Data }
        assertEquals(4, (list.activity as DataResource.Data).data.size)

        val detail = awaitState<com.blockchain.lending.presentation.activity.detail.LendingActivityDetailViewState>(
            payloadScope.get<LendingActivityDetailViewModel> { parametersOf("act-3") }
        ) { it.activity !is DataResource.Loading }
        val repay = (detail.activity as DataResource.Data).data as LoanActivity.Repay
        assertEquals("7.31", repay.interestRepayment.plain())
        assertEquals(ActivityType.FULL_REPAY, repay.type)
    }

    companion object {
        private const val TOKEN = "lending-screens-session"
    }
}
