package com.blockchain.tradingoptions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.koin.payloadScope
import com.blockchain.tradingoptions.domain.AssetFilter
import com.blockchain.tradingoptions.domain.Success
import com.blockchain.tradingoptions.presentation.dashboard.CurrencyRequest
import com.blockchain.tradingoptions.domain.OptionsTradingStatus
import com.blockchain.tradingoptions.presentation.dashboard.LoadDashboard
import com.blockchain.tradingoptions.presentation.dashboard.LoadPositionsIntent
import com.blockchain.tradingoptions.presentation.dashboard.OptionsDashboardViewModel
import com.blockchain.tradingoptions.presentation.dashboard.LoadSettledIntent
import com.blockchain.tradingoptions.presentation.dashboard.OpenSettlement
import com.blockchain.tradingoptions.presentation.dashboard.OptionsGetUsdcViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsPositionsViewModel
import com.blockchain.tradingoptions.presentation.dashboard.OptionsSettledPositionsViewModel
import com.blockchain.tradingoptions.presentation.dashboard.RequestCurrency
import com.blockchain.tradingoptions.presentation.intro.LoadIntro
import com.blockchain.tradingoptions.presentation.intro.OptionsIntroViewModel
import com.blockchain.tradingoptions.data.TradingOptionsLiveServiceImpl
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.presentation.position.OptionsPositionDetailsViewModel
import com.blockchain.tradingoptions.presentation.underlying.OptionsUnderlyingDetailsViewModel
import com.blockchain.tradingoptions.presentation.position.OptionsEnterAmountViewModel
import com.blockchain.tradingoptions.presentation.position.OptionsOrderConfirmationViewModel
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.FiatValue
import unnamed.AmountSelected
import unnamed.ConfirmIntent
import unnamed.OptionsEnterAmountArgs
import unnamed.OptionsOrderConfirmationEffect
import unnamed.PriceDirection
import unnamed.OptionsUnderlyingIntent
import unnamed.Period
import unnamed.PeriodKey
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The options view models through the Application's Koin graph and the backend stand-in: the
 * dashboard, the intro, the open positions (all, and one underlying's), the settled ones, the ways to get the
 * settlement currency, an order entered and confirmed, a position's details and an underlying's details.
 */
@RunWith(AndroidJUnit4::class)
class OptionsPositionsTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser("options-token")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the dashboard shows the account, the quoted markets and the named open positions, then the live feed`() {
        val model = KoinPlatform.getKoin().get<OptionsDashboardViewModel>()
        model.onIntent(LoadDashboard)
        val state = readUntil({ model.viewState.first() }) {
            (it.markets as? Success)?.data?.all { m -> m.priceChange != null } == true &&
                it.positions is Success && !it.isWaitingForLive && it.tradingStatus != null
        }
        val btc = (state.markets as Success).data.single { it.symbol == "BTC" }
        // From 95000 a day ago to 97000 now.
        assertEquals(0, "2.11".toBigDecimal().compareTo(btc.priceChange))
        assertEquals(mapOf("opt-1" to "Bitcoin", "opt-2" to "Ethereum"), (state.positions as Success).data.associate { it.id to it.displayName })
        // The BTC call is 2000 in the money on 0.01, the ETH put 100 on 0.5.
        assertEquals(0, "70".toBigDecimal().compareTo((state.balance as Success).data.optionsValue))
        assertEquals(OptionsTradingStatus.Available, state.tradingStatus)
        assertEquals(true, state.showIntro)
    }

    @Test
    fun `the intro, the open positions with their markets and the settled positions load`() {
        val koin = KoinPlatform.getKoin()
        val intro = koin.get<OptionsIntroViewModel>()
        intro.onIntent(LoadIntro)
        readUntil({ intro.viewState.first() }) { it.items.size == 3 }

        val positions = koin.get<OptionsPositionsViewModel> { parametersOf(null) }
        positions.onIntent(LoadPositionsIntent)
        val open = readUntil({ positions.viewState.first() }) { it.positions.isNotEmpty() }
        assertEquals(listOf("opt-1", "opt-2"), open.positions.map { it.id })
        assertEquals(0, "97000".toBigDecimal().compareTo(open.markets.getValue("BTC")))

        val btc = AssetFilter(koin.get<AssetCatalogue>().fromNetworkTicker("BTC")!!)
        val btcPositions = koin.get<OptionsPositionsViewModel> { parametersOf(btc) }
        btcPositions.onIntent(LoadPositionsIntent)
        readUntil({ btcPositions.viewState.first() }) { it.positions.map { p -> p.id } == listOf("opt-1") }

        val settled = koin.get<OptionsSettledPositionsViewModel>()
        settled.onIntent(LoadSettledIntent)
        val done = readUntil({ settled.viewState.first() }) { it.settledPositions is Success }
        val byId = (done.settledPositions as Success).data.associateBy { it.id }
        assertEquals(setOf("opt-3", "opt-4"), byId.keys)
        // The SOL call settles 10 above its strike on 2 contracts; the BTC put expires worthless.
        assertEquals(0, "20".toBigDecimal().compareTo(byId.getValue("opt-3").payoff))
        assertEquals(0, byId.getValue("opt-4").payoff!!.signum())
    }

    @Test
    fun `both ways to get the settlement currency are offered, and buying it opens its purchase`() {
        val model = payloadScope.get<OptionsGetUsdcViewModel>()
        readUntil({ model.viewState.first() }) {
            it.availableActions == setOf(CurrencyRequest.BUY_USDC, CurrencyRequest.ESCROW_USDC)
        }
        model.onIntent(RequestCurrency(CurrencyRequest.BUY_USDC))
        val event = readUntil({ model.navigationEventFlow.first() }) { true }
        assertEquals("USDC", (event as OpenSettlement).currency!!.networkTicker)
    }

    @Test
    fun `a position's details show its value at the quote, and a settled one what it paid out`() {
        val koin = KoinPlatform.getKoin()
        val open = koin.get<OptionsPositionDetailsViewModel> { parametersOf("opt-1") }
        val state = readUntil({ open.viewState.first() }) {
            it.price != null && it.settlementFee != null
        }
        // The BTC call is quoted at 2000 a contract, bid 0.3% under it, on 0.01 contracts.
        assertEquals(0, "19.94".toBigDecimal().compareTo(state.price))
        assertEquals(0, "0.5".toBigDecimal().compareTo(state.settlementFee))
        assertEquals(false, state.settled)
        assertEquals(true, state.expiresIn!! > 0)

        val settled = koin.get<OptionsPositionDetailsViewModel> { parametersOf("opt-3") }
        val done = readUntil({ settled.viewState.first() }) { !it.isLoading && it.isSettled == true }
        // 20 paid out less the 0.5% payout fee.
        assertEquals(0, "19.9".toBigDecimal().compareTo(done.actualInValue))
        assertEquals(null, done.settlementFee)
    }

    @Test
    fun `an open position's details show the current price of its underlying`() {
        val open = KoinPlatform.getKoin().get<OptionsPositionDetailsViewModel> { parametersOf("opt-1") }
        val state = readUntil({ open.viewState.first() }) { it.currentPrice != null }
        // The BTC call's underlying is at the seeded spot of 97000.
        assertEquals(0, "97000".toBigDecimal().compareTo(state.currentPrice))
    }

    @Test
    fun `an underlying's details subscribe to the price history of the period shown`() {
        val live = KoinPlatform.getKoin().get<TradingOptionsLiveService>() as TradingOptionsLiveServiceImpl
        val model = KoinPlatform.getKoin().get<OptionsUnderlyingDetailsViewModel> { parametersOf("BTC") }
        readUntil({ live.histories.first() }) { it["BTC"]?.byPeriod?.keys == setOf(Period.OneWeek) }

        model.onIntent(OptionsUnderlyingIntent.SelectPeriod(Period.OneDay))
        val histories = readUntil({ live.histories.first() }) { it["BTC"]?.byPeriod?.keys == setOf(Period.OneDay) }
        assertEquals(setOf(PeriodKey("BTC", Period.OneDay)), live.activeKeys)
        // A day of hourly points, from 95000 to 97000.
        val points = histories.getValue("BTC").byPeriod.getValue(Period.OneDay).points
        assertEquals(25, points.size)
        assertEquals(0, "97000".toBigDecimal().compareTo(points.last().price.toBigDecimal()))
    }

    @Test
    fun `an amount entered on a target is quoted, and confirming opens a position that shows among the open ones`() {
        val koin = KoinPlatform.getKoin()
        val expiry = System.currentTimeMillis() + 72 * 3_600_000L
        val args = OptionsEnterAmountArgs("BTC", expiry, "100000".toBigDecimal(), PriceDirection.Above)
        val enter = koin.get<OptionsEnterAmountViewModel> { parametersOf(args) }
        readUntil({ enter.viewState.first() }) { !it.isLoading && it.max.isPositive() }
        enter.onIntent(AmountSelected(FiatValue.fromMajor(FiatCurrency.Dollars, "50".toBigDecimal())))
        val info = readUntil({ enter.viewState.first() }) { it.positionInfo != null }.positionInfo!!
        // 50 less the 0.3% premium fee buys contracts at 1% of the spot for each of the 3 days.
        assertEquals(0, "50".toBigDecimal().compareTo(info.balanceA + info.balanceB))
        assertEquals(0, "2910".toBigDecimal().compareTo(info.price))
        assertEquals(0, "0.01713073".toBigDecimal().compareTo(info.quantity))

        val confirm = koin.get<OptionsOrderConfirmationViewModel>()
        readUntil({ confirm.viewState.first() }) { it.isConfirmBtnEnabled }
        confirm.onIntent(ConfirmIntent)
        readUntil({ confirm.navigationEventFlow.first() }) { it == OptionsOrderConfirmationEffect.Success }

        val positions = koin.get<OptionsPositionsViewModel> { parametersOf(null) }
        positions.onIntent(LoadPositionsIntent)
        val open = readUntil({ positions.viewState.first() }) { it.positions.size == 3 }
        val opened = open.positions.single { it.id !in setOf("opt-1", "opt-2") }
        assertEquals("BTC", opened.underlyingTicker)
        assertEquals(0, "0.01713073".toBigDecimal().compareTo(opened.quantity))
    }
}
