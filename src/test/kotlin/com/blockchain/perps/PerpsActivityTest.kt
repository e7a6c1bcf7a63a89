package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.user.LiveUser
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.viewmodel.PerpsActivityFilter
import com.blockchain.perps.presentation.viewmodel.PerpsActivityIntent
import com.blockchain.perps.presentation.viewmodel.PerpsActivityViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsActivityViewState
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent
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
import piuk.blockchain.android.backend.PerpsArea
import piuk.blockchain.android.backend.signInSeededUser

/** The perps activity of the account, by kind, through the activity view model of the app's Koin graph. */
@RunWith(AndroidJUnit4::class)
class PerpsActivityTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("perps-activity-token")
        backend.area<PerpsArea>().tick = { 1_000L }
    }

    @After
    fun tearDown() = stopKoin()

    private fun liveUser(done: (LiveUser) -> Boolean): LiveUser {
        val live = KoinPlatform.getKoin().get<PrepsLiveService>()
        return readUntil({ withTimeoutOrNull(200) { live.user.first() } }) { it != null && done(it) }!!
    }

    private fun PerpsActivityViewState.titles(filter: PerpsActivityFilter): List<String> =
        (activities.getValue(filter) as DataResource.Data).data.values.flatten()
            .map { ((it as ActivityComponent.StackView).leading.first() as StackComponent.Text).value }

    @Test
    fun `the trades, orders and transfers of the account each show on their own tab`() {
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val btc = liveUser { u -> u.positions.any { it.market.symbol == "BTC" } }.positions.first { it.market.symbol == "BTC" }
        val orders = payloadScope.get<PerpsOrdersService>()
        assertTrue(runBlocking { orders.updateMargin(btc.market, BigDecimal(25)) } is Outcome.Success)
        assertTrue(runBlocking { orders.closePosition(btc, btc.market.markPrice) } is Outcome.Success)

        val model = payloadScope.get<PerpsActivityViewModel>()
        model.onIntent(PerpsActivityIntent.LoadFilters)
        PerpsActivityFilter.entries.forEach { model.onIntent(PerpsActivityIntent.LoadData(it)) }
        val state = readUntil({ model.viewState.first() }) { s ->
            s.filters.size == 3 && PerpsActivityFilter.entries.all { s.activities[it] is DataResource.Data }
        }
        assertEquals(listOf("Sold 0.05 BTC"), state.titles(PerpsActivityFilter.Trades))
        assertEquals(listOf("Market sell BTC"), state.titles(PerpsActivityFilter.Orders))
        assertEquals(listOf("Margin added to BTC"), state.titles(PerpsActivityFilter.Transfers))
    }
}
