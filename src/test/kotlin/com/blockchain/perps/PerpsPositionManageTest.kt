package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.positions.ExitOrder
import com.blockchain.perps.domain.positions.ModifiedExitOrder
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.user.LiveUser
import com.blockchain.perps.domain.user.OrderStatus
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.manage.IncreasePositionSizeEnterAmountViewModel
import com.blockchain.perps.presentation.manage.PartialCloseEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.LimitOrderDetailViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.settings.common.ButtonAvailability
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.PerpsArea
import piuk.blockchain.android.backend.signInSeededUser
import unnamed.IncreasePositionSizeEffect
import unnamed.IncreasePositionSizeIntent
import unnamed.LimitOrderArgs
import unnamed.LimitOrderDetailIntent
import unnamed.LimitOrderDetailNavigation
import unnamed.PartialCloseEffect
import unnamed.PartialCloseIntent

/**
 * Managing an open position (adding to it, closing part of it, cancelling its limit order) through
 * the view models of the app's Koin graph against the backend stand-in, its mark price held still.
 */
@RunWith(AndroidJUnit4::class)
class PerpsPositionManageTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("perps-manage-token")
        backend.area<PerpsArea>().tick = { 1_000L }
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
    }

    @After
    fun tearDown() = stopKoin()

    private val live get() = KoinPlatform.getKoin().get<PrepsLiveService>()

    private fun liveUser(done: (LiveUser) -> Boolean = { true }): LiveUser =
        readUntil({ withTimeoutOrNull(200) { live.user.first() } }) { it != null && done(it) }!!

    private fun btcSize(user: LiveUser) = user.positions.first { it.market.symbol == "BTC" }.size

    private fun <T> events(flow: Flow<T>): MutableList<T> =
        mutableListOf<T>().also { events -> CoroutineScope(Dispatchers.IO).launch { flow.collect { events += it } } }

    @Test
    fun `half of a position closed from its preset leaves the other half open`() {
        val before = btcSize(liveUser { u -> u.positions.any { it.market.symbol == "BTC" } })
        val model = payloadScope.get<PartialCloseEnterAmountViewModel> { parametersOf("BTC") }
        val events = events(model.navigationEventFlow)
        readUntil({ model.viewState.first() }) { PrefilledPercentage.HALF in it.assetsSorted }
        model.onIntent(PartialCloseIntent.PercentRequested(PrefilledPercentage.HALF))
        readUntil({ model.viewState.first() }) {
            it.positionPercent == 50 && it.submitButtonAvailability == ButtonAvailability.Enabled
        }
        model.onIntent(PartialCloseIntent.Submit)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(PartialCloseEffect.Close), events)
        liveUser { u -> btcSize(u).compareTo(before.divide(BigDecimal(2))) == 0 }
    }

    @Test
    fun `a margin added to a position buys its leverage's worth at the mark price`() {
        val before = btcSize(liveUser { u -> u.positions.any { it.market.symbol == "BTC" } })
        val mark = backend.area<PerpsArea>().markPrice("BTC")
        val model = payloadScope.get<IncreasePositionSizeEnterAmountViewModel> { parametersOf("BTC") }
        val events = events(model.navigationEventFlow)
        "20".forEach { model.onIntent(IncreasePositionSizeIntent.AmountInput(KeyboardButton.Value(it.toString()))) }
        readUntil({ model.viewState.first() }) { it.submitButtonAvailability == ButtonAvailability.Enabled }
        model.onIntent(IncreasePositionSizeIntent.Submit)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(IncreasePositionSizeEffect.Close), events)
        // $20 at the position's 5x.
        val added = BigDecimal(100).divide(mark, 8, RoundingMode.DOWN)
        liveUser { u -> btcSize(u).compareTo(before + added) == 0 }
    }

    @Test
    fun `a take profit shown in its detail is cancelled from it`() {
        val btc = liveUser { u -> u.positions.any { it.market.symbol == "BTC" } }.positions.first { it.market.symbol == "BTC" }
        val orders = payloadScope.get<PerpsOrdersService>()
        val trigger = Money.fromMajor(btc.entryPrice.currency, BigDecimal(50_000))
        runBlocking { orders.modifyPositionOrders(btc.market, listOf(ModifiedExitOrder.NewOrder(ExitOrder.TakeProfit(trigger)))) }
        val order = runBlocking { orders.openOrders(btc.market).getOrNull()!! }.single()
        val args = LimitOrderArgs(
            orderId = order.exchangeOrderId, clientOid = order.id, symbol = "BTC", side = "LONG", status = order.status.name,
            price = "50000", size = btc.size.toPlainString(), leverage = btc.leverage, initialMargin = null,
            baseTicker = "BTC", quoteTicker = "USD", createdAt = null,
        )
        val model = payloadScope.get<LimitOrderDetailViewModel> { parametersOf(args) }
        val events = events(model.navigationEventFlow)
        val shown = readUntil({ model.viewState.first() }) { it.cancelAvailability == ButtonAvailability.Enabled }
        assertEquals(OrderStatus.OPEN, shown.status)
        assertEquals("${btc.size.stripTrailingZeros().toPlainString()} BTC", shown.qty)
        model.onIntent(LimitOrderDetailIntent.Cancel)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(LimitOrderDetailNavigation.Cancelled), events)
        assertEquals(emptyList<Any>(), runBlocking { orders.openOrders(btc.market).getOrNull()!! })
    }
}
