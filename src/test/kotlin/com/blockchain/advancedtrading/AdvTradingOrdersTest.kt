package com.blockchain.advancedtrading

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.advancedtrading.orderdetail.composable.AdvTradingOrderDetail
import com.blockchain.componentlib.theme.AppTheme
import org.junit.Rule
import org.robolectric.annotation.Config
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityIntent
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingOrderViewState
import java.time.Duration
import com.blockchain.data.DataResource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import com.blockchain.data.FreshnessStrategy
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.flow.first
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
import piuk.blockchain.android.backend.signInAs

/**
 * Limit orders through the Application's advanced-trading services and the backend stand-in's
 * exchange: an order placed holds its funds and stays open, is listed and read, and a cancel gives
 * the funds back.
 */
@RunWith(AndroidJUnit4::class)
class AdvTradingOrdersTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()
    private val orders get() = payloadScope.get<AdvTradingOrderService>()
    private val pair get() = koin.get<AssetCatalogue>().let {
        CurrencyPair(it.fromNetworkTicker("BTC")!!, it.fromNetworkTicker("USD")!!)
    }
    private fun held(ticker: String): BigInteger =
        Holdings.of(backend.state).of("ada@example.com").trading[ticker] ?: BigInteger.ZERO

    @get:Rule
    val compose = createComposeRule()

    @Before
    fun signIn() {
        backend.signInAs(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun sell(amount: String, price: String) = AdvTradingOrderRequest.LimitOrder(
        currencyPair = pair,
        price = Money.fromMajor(pair.destination, BigDecimal(price)),
        assetAmount = Money.fromMajor(pair.source, BigDecimal(amount)),
        direction = AdvTradingDirection.Sell,
    )

    @Test
    fun `a limit order placed stays open and listed, its detail reads back, and a cancel returns its funds`() = runBlocking {
        val btc = held("BTC")
        assertEquals(Outcome.Success(Unit), orders.createOrder(sell("0.005", "50000")))
        assertEquals(btc - BigInteger("500000"), held("BTC"))

        val listed = orders.orders(forceRefresh = true).first()
            .filterIsInstance<AdvTradingOrder.LimitOrder>().single { it.status == AdvTradingOrderStatus.Open }
        assertEquals(AdvTradingOrderStatus.Open, listed.status)
        assertEquals(AdvTradingDirection.Sell, listed.direction)
        assertEquals("250.00", listed.quoteAmount.toBigDecimal().toPlainString())

        val detail = orders.order(FreshnessStrategy.Fresh, listed.orderId).getOrNull()!!
        assertEquals(listed.orderId, detail.orderId)

        assertTrue(orders.cancelOrder(detail) is Outcome.Success)
        assertEquals(btc, held("BTC"))
        val after = orders.order(FreshnessStrategy.Fresh, listed.orderId).getOrNull()!!
        assertEquals(AdvTradingOrderStatus.Cancelled, (after as AdvTradingOrder.LimitOrder).status)
        assertTrue(orders.cancelOrder(after) is Outcome.Failure)
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp") // the whole sheet on screen, its cancel button included
    fun `the orders list shows an order placed, and its detail sheet cancels it`() {
        val btc = held("BTC")
        runBlocking { orders.createOrder(sell("0.002", "60000")) }
        val list = AdvTradingActivityViewModel(null, orders)
        list.onIntent(AdvTradingActivityIntent.LoadData(forceRefresh = true))
        val row = awaitValue { list.viewState.value.orders.dataOrNull()?.firstOrNull { it.status == AdvTradingOrderStatus.Open } }
            as AdvTradingOrderViewState.LimitOrder
        assertEquals(AdvTradingDirection.Sell, row.direction)
        assertEquals("BTC", row.assetTicker)

        var closed = false
        compose.setContent { AppTheme { AdvTradingOrderDetail(orderId = row.orderId, close = { closed = true }) } }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Limit sell order").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(row.orderId).assertExists()
        compose.onNodeWithText("Cancel order").performClick()
        // the sheet closes once the exchange has cancelled the order
        awaitValue { closed.takeIf { it } }
        assertEquals(btc, held("BTC"))
    }

    @Test
    fun `the price socket gives the pair's best bid and ask, then updates them`() = runBlocking {
        val prices = payloadScope.get<AdvTradingPriceService>()
        val updates = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(20_000) {
                prices.listenForPriceUpdates(pair).filterIsInstance<DataResource.Data<AdvTradingPrice>>().take(2).toList()
            }
        }
        prices.subscribe(pair)
        val (snapshot, update) = updates.await().map { it.data }
        prices.close()

        assertTrue(snapshot.bestBidPrice < snapshot.bestAskPrice)
        assertTrue(snapshot.marketPrice > snapshot.bestBidPrice && snapshot.marketPrice < snapshot.bestAskPrice)
        assertTrue(update.bestAskPrice > snapshot.bestAskPrice)
    }

    @Test
    fun `the daily change of a price update keeps a fraction of a percent`() = runBlocking {
        // BTC's price a day ago is its seeded price; each update moves the price a few hundredths of a percent.
        val dayAgo = BigDecimal("43250.00")
        val prices = payloadScope.get<AdvTradingPriceService>()
        val moved = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(20_000) {
                prices.listenForPriceUpdates(pair).filterIsInstance<DataResource.Data<AdvTradingPrice>>()
                    .first { it.data.marketPrice.toBigDecimal().compareTo(dayAgo) != 0 }.data
            }
        }
        prices.subscribe(pair)
        val price = moved.await()
        prices.close()

        val expected = price.marketPrice.toBigDecimal().toDouble() / dayAgo.toDouble() - 1
        assertTrue(expected > 0.00005)
        assertEquals(expected, price.changePercent, 1e-9)
    }

    @Test
    fun `exchange balances to migrate are offered, and the move puts them in the trading account`() = runBlocking {
        val migration = payloadScope.get<ExchangeMigrationService>()
        val available = migration.getStatus().getOrNull() as ExchangeMigrationState.Available
        val eth = available.balances.single()
        assertEquals("ETH", eth.currency.networkTicker)
        assertEquals("1140.25", eth.fiatBalance.toBigDecimal().toPlainString())
        val before = held("ETH")

        assertTrue(migration.migrate() is Outcome.Success)
        assertEquals(before + BigInteger("500000000000000000"), held("ETH"))
        assertEquals(ExchangeMigrationState.None, migration.getStatus().getOrNull())
        assertTrue(migration.migrate() is Outcome.Failure)
    }

    @Test
    fun `an order above the balance or under the pair's minimum size is refused`() = runBlocking {
        val btc = held("BTC")
        assertTrue(orders.createOrder(sell("5", "50000")) is Outcome.Failure)
        assertTrue(orders.createOrder(sell("0.00001", "50000")) is Outcome.Failure)
        assertEquals(btc, held("BTC"))
    }

    companion object {
        private const val TOKEN = "adv-trading-test-session"
    }
}
