package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.koin.payloadScope
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.positions.ExitOrderType
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.positions.createPerpsOpenPositionScope
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.perps.domain.user.LiveUser
import com.blockchain.perps.domain.user.OrderType
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.TpSlMode
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionIntent
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionNavEvent
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.presentation.screensections.SectionSize
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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

/**
 * The take-profit and stop-loss of an open position, set on the auto-close screen's view model of
 * the app's Koin graph: the stand-in keeps the exit order and closes the position once its mark
 * price reaches it.
 */
@RunWith(AndroidJUnit4::class)
class PerpsAutoCloseTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser("perps-autoclose-token")
        backend.area<PerpsArea>().tick = { 1_000L }
    }

    @After
    fun tearDown() = stopKoin()

    private val live get() = KoinPlatform.getKoin().get<PrepsLiveService>()

    private fun liveUser(done: (LiveUser) -> Boolean = { true }): LiveUser =
        readUntil({ withTimeoutOrNull(200) { live.user.first() } }) { it != null && done(it) }!!

    private fun AutoClosePositionViewModel.type(type: ExitOrderType, price: String) {
        onIntent(AutoClosePositionIntent.UpdateFocusedExitOrderType(type))
        price.forEach { onIntent(AutoClosePositionIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }
    }

    @Test
    fun `a take profit set on a long waits as an open order and closes the position when the price reaches it`() {
        val area = backend.area<PerpsArea>()
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val btc = liveUser { u -> u.positions.any { it.market.symbol == "BTC" } }.positions.first { it.market.symbol == "BTC" }
        createPerpsOpenPositionScope()
        perpsOpenPositionScope.get<PositionTransactionProcessor>()
            .initFromPosition(KoinPlatform.getKoin().get<AssetCatalogue>().marketsFiat(), btc, emptyList())
        val model = perpsOpenPositionScope.get<AutoClosePositionViewModel> { parametersOf(TpSlMode.EditPosition) }
        val events = mutableListOf<AutoClosePositionNavEvent>()
        CoroutineScope(Dispatchers.IO).launch { model.navigationEventFlow.collect { events += it } }
        readUntil({ model.viewState.first() }) { it.transaction != null }

        // A stop loss above the mark price of a long is refused.
        val mark = btc.market.markPrice.toBigDecimal()
        val stopLoss = mark.add(BigDecimal(100)).setScale(0, RoundingMode.UP)
        model.type(ExitOrderType.StopLoss, stopLoss.toPlainString())
        // Read once the whole price is in: the digits typed first are other prices.
        val refused = readUntil({ model.viewState.first() }) { it.orderStates?.get(ExitOrderType.StopLoss)?.triggerPrice?.toBigDecimal()?.compareTo(stopLoss) == 0 }
        assertTrue(refused.orderStates!!.getValue(ExitOrderType.StopLoss).error is TxError.NotValidStopLossPrice)
        assertEquals(ButtonState.Disabled, refused.confirmButtonState)
        repeat(10) { model.onIntent(AutoClosePositionIntent.KeyboardClick(KeyboardButton.Backspace)) }

        // A take profit between the mark price and the highest price of the next minutes.
        val later = (1_001L..1_200L).maxBy { area.priceAt("BTC", it) }
        val takeProfit = mark.add(area.priceAt("BTC", later)).divide(BigDecimal(2), 0, RoundingMode.HALF_UP)
        model.type(ExitOrderType.TakeProfit, takeProfit.toPlainString())
        readUntil({ model.viewState.first() }) { it.confirmButtonState == ButtonState.Enabled && it.orderStates?.size == 1 }
        model.onIntent(AutoClosePositionIntent.Set)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(AutoClosePositionNavEvent.Dismiss), events)
        val open = runBlocking { payloadScope.get<PerpsOrdersService>().openOrders(btc.market).getOrNull()!! }
        assertEquals(listOf(OrderType.MARKET_TAKE_PROFIT), open.map { it.type })
        assertEquals(0, takeProfit.compareTo(open.single().triggerPrice.toBigDecimal()))

        val before = liveUser().summary.withdrawable.toBigDecimal()
        area.tick = { later }
        val after = liveUser { u -> u.positions.none { it.market.symbol == "BTC" } }
        assertTrue(after.summary.withdrawable.toBigDecimal() > before)
    }
}
