package com.blockchain.coinview

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coinview.presentation.CoinviewIntent
import com.blockchain.coinview.presentation.CoinviewNavigationEvent
import com.blockchain.coinview.presentation.CoinviewViewModel
import com.blockchain.coinview.presentation.CoinviewViewState
import com.blockchain.coinview.presentation.Section
import com.blockchain.coinview.presentation.StatsEntry
import com.blockchain.coinview.presentation.StatsEntryContent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.core.price.HistoricalTimeSpan
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingType
import com.blockchain.koin.payloadScope
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.walletmode.WalletMode
import com.blockchain.walletmode.WalletModeService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * An asset's view through the Application's Koin graph and the backend stand-in: BTC's prices
 * (balances.json, with its past prices), its details and stats (assetinfo.json), and ada's BTC
 * accounts (trading and DeFi).
 */
@RunWith(AndroidJUnit4::class)
class CoinviewTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun coinview(ticker: String): CoinviewViewModel =
        payloadScope.get<CoinviewViewModel> { parametersOf(koin.get<AssetCatalogue>().assetInfoFromNetworkTicker(ticker)!!) }
            .also { it.viewCreated(ModelConfigArgs.NoArgs) }

    private fun CoinviewViewModel.awaitState(ready: (CoinviewViewState) -> Boolean): CoinviewViewState = runBlocking {
        withTimeout(20_000) {
            var state: CoinviewViewState
            do {
                ShadowLooper.idleMainLooper()
                state = viewState.first()
                if (!ready(state)) Thread.sleep(50)
            } while (!ready(state))
            state
        }
    }

    @Test
    fun `the chart follows the chosen span, and the stats come in their sections`() {
        val model = coinview("BTC")
        val day = model.awaitState { it.series is DataResource.Data && it.stats != null && it.price != null }
        assertEquals("$43,250.00", day.price)
        assertEquals(25, (day.series as DataResource.Data).data.size)

        model.onIntent(CoinviewIntent.SelectTimeSpan(HistoricalTimeSpan.WEEK))
        val week = model.awaitState { it.timeSpan == HistoricalTimeSpan.WEEK && it.series is DataResource.Data }
        val points = (week.series as DataResource.Data).data
        assertEquals(85, points.size)
        // a week ago BTC was at 40,800 (pricesHistory), today 43,250
        assertEquals(40800.0, points.first().rate, 1.0)
        assertEquals(43250.0, points.last().rate, 30.0)

        val stats = day.stats!!
        assertEquals(listOf(Section.BasicInfo, Section.MarketMetrics, Section.PricePerformance, Section.SupplyMetrics), stats.keys.toList())
        assertEquals(StatsEntryContent.KeyValues(listOf("#1")), stats.getValue(Section.BasicInfo).first().content)
        val supply = stats.getValue(Section.SupplyMetrics).first() as StatsEntry.CirculatingSupply
        assertEquals("93.2%", supply.content.percentChange)
    }

    @Test
    fun `the accounts offer their actions, and only an action that can be done now starts`() {
        val model = coinview("BTC")
        val accounts = (model.awaitState { it.accounts is DataResource.Data }.accounts as DataResource.Data).data
        assertEquals(listOf("Trading.BTC", "BTC.0"), accounts.map { it.account.id })
        val trading = accounts.first()
        assertEquals(
            listOf(AssetAction.Buy, AssetAction.Sell, AssetAction.Receive, AssetAction.InterestDeposit),
            trading.actions.map { it.action }
        )
        assertEquals(listOf(AssetAction.Receive), accounts.last().actions.map { it.action })

        model.onIntent(CoinviewIntent.SelectAccount(trading))
        model.onIntent(CoinviewIntent.AccountActionSelected(AssetAction.Sell))
        val event = runBlocking { withTimeout(20_000) { model.navigationEventFlow.first() } }
        assertEquals(CoinviewNavigationEvent.Sell(trading.account), event)
        assertNull(model.awaitState { true }.selectedAccount)

        // The DeFi account does not sell: the intent is dropped and its sheet stays open.
        model.onIntent(CoinviewIntent.SelectAccount(accounts.last()))
        model.onIntent(CoinviewIntent.AccountActionSelected(AssetAction.Sell))
        assertEquals(accounts.last(), model.awaitState { it.selectedAccount != null }.selectedAccount)
    }

    @Test
    fun `an empty account cannot spend, stats come in the user's currency, and an asset without details has no stats`() {
        koin.get<CurrencyPrefs>().selectedFiatCurrency = FiatCurrency.fromCurrencyCode("EUR")
        val eth = coinview("ETH")
        val state = eth.awaitState { it.accounts is DataResource.Data && it.stats != null }
        val trading = (state.accounts as DataResource.Data).data.first { it.account.id == "Trading.ETH" }
        assertEquals(ActionState.LockedForBalance, trading.actions.first { it.action == AssetAction.Sell }.state)
        // 274,000,000,000 USD at 2,098 / 2,280.50 EUR per USD
        val marketCap = state.stats!!.getValue(Section.MarketMetrics).first() as StatsEntry.MarketCap
        assertTrue(marketCap.content.values.single(), marketCap.content.values.single().contains("252"))

        val ada = coinview("ADA").awaitState { it.stats != null }
        assertEquals(emptyMap<Section, List<StatsEntry>>(), ada.stats)
        assertTrue(ada.assetInfo is DataResource.Error)
    }

    @Test
    fun `the loan button borrows a loan asset and posts a collateral asset, and an asset of neither has none`() {
        // lending.json: USDC is borrowed, BTC and ETH are posted as collateral
        val usdc = coinview("USDC")
        assertEquals(listOf(LendingType.Borrow), usdc.awaitState { it.lendingTypes is DataResource.Data }.lendingTypes.dataOrNull())
        usdc.onIntent(CoinviewIntent.OriginateLoan)
        val borrow = runBlocking { withTimeout(20_000) { usdc.navigationEventFlow.first() } } as CoinviewNavigationEvent.Borrow
        assertEquals("USDC", borrow.loanAsset.currency.networkTicker)

        val btc = coinview("BTC")
        assertEquals(listOf(LendingType.Collateral), btc.awaitState { it.lendingTypes is DataResource.Data }.lendingTypes.dataOrNull())
        btc.onIntent(CoinviewIntent.OriginateLoan)
        assertEquals(CoinviewNavigationEvent.PostCollateral, runBlocking { withTimeout(20_000) { btc.navigationEventFlow.first() } })

        assertEquals(emptyList<LendingType>(), coinview("ADA").awaitState { it.lendingTypes is DataResource.Data }.lendingTypes.dataOrNull())
    }

    @Test
    fun `in the DeFi wallet the loan button takes the tranches' side of the asset and opens the DeFi loan`() {
        runBlocking { koin.get<WalletModeService>().updateEnabledWalletMode(WalletMode.NON_CUSTODIAL) }
        // defilending.json: the tranches lend USDC against ETH
        val eth = coinview("ETH")
        assertEquals(listOf(LendingType.Collateral), eth.awaitState { it.lendingTypes is DataResource.Data }.lendingTypes.dataOrNull())
        eth.onIntent(CoinviewIntent.OriginateLoan)
        val defi = runBlocking { withTimeout(20_000) { eth.navigationEventFlow.first() } } as CoinviewNavigationEvent.OriginateDefiLoan
        assertEquals("ETH", defi.asset.networkTicker)
    }

    companion object {
        private const val TOKEN = "coinview-test-session"
    }
}
