package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.intro.IntroScreenService
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.presentation.viewmodel.MarketDetailsIntent
import com.blockchain.perps.presentation.viewmodel.MarketDetailsViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardIntent
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardNavEvent
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsIntroIntent
import com.blockchain.perps.presentation.viewmodel.PerpsIntroViewModel
import com.blockchain.perps.presentation.viewmodel.PositionDetailsViewModel
import com.blockchain.presentation.screensections.SectionSize
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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
import piuk.blockchain.android.backend.PerpsArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The perps dashboard, all markets, a market's detail with its candles and a position's detail,
 * through their view models in the Application's Koin graph and the backend stand-in (its REST
 * calls and its live socket).
 */
@RunWith(AndroidJUnit4::class)
class PerpsDashboardTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the dashboard shows the balance, the positions and the top markets`() {
        val model = payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val state = readUntil({ model.viewState.first() }) {
            it.balance is DataResource.Data && it.markets is DataResource.Data && it.positions is DataResource.Data
        }
        assertEquals(listOf("BTC", "ETH", "SOL", "DOGE"), state.markets.dataOrNull()!!.map { it.symbol })
        assertTrue(state.hasMoreMarkets)
        val positions = state.positions.dataOrNull()!!
        assertEquals(listOf("BTC", "ETH"), positions.visiblePositions.map { it.id })
        assertEquals(2, positions.total)
        assertEquals(0, BigDecimal("1250.00").compareTo(state.balance.dataOrNull()!!.available.toBigDecimal()))
    }

    @Test
    fun `all markets lists every market and a search narrows them by symbol or name`() {
        val model = payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.All, false) }
        readUntil({ model.viewState.first() }) { it.markets.dataOrNull()?.size == 5 }
        assertTrue(!model.viewState.value.hasMoreMarkets)

        model.onIntent(PerpsDashboardIntent.SearchMarket("sol"))
        readUntil({ model.viewState.first() }) { it.markets.dataOrNull()?.map { m -> m.symbol } == listOf("SOL") }
        model.onIntent(PerpsDashboardIntent.SearchMarket("coin"))
        readUntil({ model.viewState.first() }) { it.markets.dataOrNull()?.map { m -> m.symbol } == listOf("BTC", "DOGE") }
        model.onIntent(PerpsDashboardIntent.SearchMarket("zzz"))
        readUntil({ model.viewState.first() }) { it.markets.dataOrNull()?.isEmpty() == true }
    }

    @Test
    fun `a market's detail shows its candles and the position held, and another interval brings its own candles`() {
        // The dashboard under the detail opens the live socket, as in the app.
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val model = payloadScope.get<MarketDetailsViewModel> { parametersOf("0") }
        val state = readUntil({ model.viewState.first() }) {
            it.prices is DataResource.Data && it.openPositions is DataResource.Data
        }
        assertEquals("BTC", state.market.dataOrNull()!!.symbol)
        // The provider's default interval, its pinned ones and the custom slot.
        assertEquals("15m", state.selectedInterval!!.apiCode)
        assertEquals(4, state.availableIntervals.size)
        val candles = state.prices.dataOrNull()!!
        assertTrue(candles.isNotEmpty())
        assertTrue(candles.all { it.endTimeInMs - it.startTimeInMs == 900_000L && it.low <= it.high })
        assertEquals(listOf("BTC"), state.openPositions.dataOrNull()!!.map { it.id })

        val hour = CandlesInterval.fromApiCodeOrNull("1h")!!
        model.onIntent(MarketDetailsIntent.UpdateCandleInterval(hour))
        readUntil({ model.viewState.first() }) { s ->
            s.selectedInterval == hour && s.prices.dataOrNull()?.all { it.endTimeInMs - it.startTimeInMs == 3_600_000L } == true
        }
    }

    @Test
    fun `a market the service does not list leaves its detail in error, with no candles asked for`() {
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val model = payloadScope.get<MarketDetailsViewModel> { parametersOf("404") }
        val state = readUntil({ model.viewState.first() }) { it.market !is DataResource.Loading }
        assertTrue(state.market is DataResource.Error)
        Thread.sleep(1_500)
        ShadowLooper.idleMainLooper()
        assertTrue(model.viewState.value.prices is DataResource.Loading)
    }

    @Test
    fun `a position's detail follows the live account`() {
        val area = backend.area<PerpsArea>()
        val model = payloadScope.get<PositionDetailsViewModel> { parametersOf("ETH") }
        // The dashboard opens the socket and subscribes to the user, as the app does.
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val position = readUntil({ model.viewState.first() }) { it.position is DataResource.Data }.position.dataOrNull()!!
        assertEquals(0, BigDecimal("-0.8").compareTo(position.size))
        assertEquals(3, position.leverage)
        assertEquals(0, BigDecimal("2350.00").compareTo(position.entryPrice.toBigDecimal()))
        assertTrue(position.unrealizedPnl.toBigDecimal().signum() != 0 || area.markPrice("ETH") == BigDecimal("2350.00"))
    }

    @Test
    fun `the dashboard opens the intro once, whose pages load`() {
        val dashboard = payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), false) }
        val events = mutableListOf<PerpsDashboardNavEvent>()
        CoroutineScope(Dispatchers.IO).launch { dashboard.navigationEventFlow.collect { events += it } }
        dashboard.onIntent(PerpsDashboardIntent.ShowIntroScreenIfRequired)
        assertEquals(listOf(PerpsDashboardNavEvent.ShowIntroScreen), readUntil({ events.toList() }) { it.isNotEmpty() })
        assertTrue(KoinPlatform.getKoin().get<IntroScreenService>().isPerpsIntroShown())
        dashboard.onIntent(PerpsDashboardIntent.ShowIntroScreenIfRequired)

        val intro = payloadScope.get<PerpsIntroViewModel>()
        intro.onIntent(PerpsIntroIntent.LoadData)
        val screens = readUntil({ intro.viewState.first() }) { it.screens.isNotEmpty() }.screens
        assertEquals(listOf("Trade perpetual futures", "Choose your leverage", "Fund your account"), screens.map { it.title })
        assertEquals(1, events.size)
    }

    companion object {
        private const val TOKEN = "perps-token"
    }
}
