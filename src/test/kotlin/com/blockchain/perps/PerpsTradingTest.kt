package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.positions.Leverage
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.presentation.manage.UpdateMarginEnterAmountViewModel
import com.blockchain.perps.presentation.manage.UpdateMarginIntent
import com.blockchain.perps.presentation.manage.UpdateMarginNavigationEvent
import com.blockchain.perps.presentation.viewmodel.FlipPosNavEvent
import com.blockchain.perps.presentation.viewmodel.FlipPositionIntent
import com.blockchain.perps.presentation.viewmodel.FlipPositionViewModel
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationIntent
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationNavEvent
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationViewModel
import com.blockchain.perps.presentation.viewmodel.OpenPositionEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.OpenPositionIntent
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.presentation.screensections.SectionSize
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import com.blockchain.perps.domain.user.LiveUser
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
 * Opening and managing perps positions through the view models and processors of the app's Koin
 * graph against the backend stand-in, whose orders fill at its mark price (held still here).
 */
@RunWith(AndroidJUnit4::class)
class PerpsTradingTest : BackendStandInTest() {

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
        backend.area<PerpsArea>().tick = { 1_000L }
    }

    @After
    fun tearDown() = stopKoin()

    private val live get() = KoinPlatform.getKoin().get<PrepsLiveService>()

    /** The live account once it has come, read without blocking the main looper. */
    private fun liveUser(done: (LiveUser) -> Boolean = { true }): LiveUser =
        readUntil({ withTimeoutOrNull(200) { live.user.first() } }) { it != null && done(it) }!!

    /** The amount screen of a [side] position in the market [tradingId], with the live account open. */
    private fun enterAmount(side: PositionSide, tradingId: String): OpenPositionEnterAmountViewModel {
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val market = runBlocking { payloadScope.get<MarketsService>().market(tradingId).getOrNull()!! }
        return payloadScope.get { parametersOf(side, market) }
    }

    private fun OpenPositionEnterAmountViewModel.type(amount: String) =
        amount.forEach { onIntent(OpenPositionIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    @Test
    fun `a long opened from the amount, leverage and confirmation fills at the mark price`() {
        val mark = backend.area<PerpsArea>().markPrice("SOL")
        val model = enterAmount(PositionSide.LONG, "5")
        val before = liveUser().summary.withdrawable.toBigDecimal()
        model.type("100")
        // The service's default leverage for a market without a position, with its liquidation price; the size
        // follows the amount after it (read once it has settled: $100 at 10x).
        readUntil({ model.viewState.first() }) {
            it.amount.toBigDecimal().compareTo(BigDecimal(100)) == 0 && it.transactionCanBeSubmitted && it.leverage == 10 &&
                it.size?.toBigDecimal()?.compareTo(BigDecimal("1000")) == 0
        }

        val confirmation = perpsOpenPositionScope.get<OpenPositionConfirmationViewModel>()
        val liquidation = readUntil({ confirmation.viewState.first() }) { it.transaction?.liquidationPrice != null }
            .transaction!!.liquidationPrice!!.toBigDecimal()
        assertEquals(0, mark.multiply(BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP).compareTo(liquidation))
        val events = mutableListOf<OpenPositionConfirmationNavEvent>()
        CoroutineScope(Dispatchers.IO).launch { confirmation.navigationEventFlow.collect { events += it } }
        confirmation.onIntent(OpenPositionConfirmationIntent.Confirm)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(OpenPositionConfirmationNavEvent.TransactionCompleted("5")), events)

        val user = liveUser { u -> u.positions.any { it.market.symbol == "SOL" } }
        val sol = user.positions.first { it.market.symbol == "SOL" }
        assertEquals(0, BigDecimal("1000").divide(mark, 8, RoundingMode.HALF_DOWN).compareTo(sol.size))
        assertEquals(10, sol.leverage)
        assertEquals(0, BigDecimal("100").compareTo(sol.marginUsed.toBigDecimal()))
        assertEquals(0, before.subtract(BigDecimal("100")).compareTo(user.summary.withdrawable.toBigDecimal()))
    }

    @Test
    fun `an amount above the balance is refused on the amount screen, and leverage above the market's maximum by the service`() {
        val model = enterAmount(PositionSide.SHORT, "7")
        val before = liveUser().summary.withdrawable.toBigDecimal()
        model.type("2000")
        readUntil({ model.viewState.first() }) { TxError.NotEnoughFunds in it.txErrors && !it.transactionCanBeSubmitted }

        // DOGE allows 10x at most: an order at 11x is refused and moves nothing.
        val processor = perpsOpenPositionScope.get<PositionTransactionProcessor>()
        model.onIntent(OpenPositionIntent.KeyboardClick(KeyboardButton.Backspace))
        model.onIntent(OpenPositionIntent.KeyboardClick(KeyboardButton.Backspace))
        model.onIntent(OpenPositionIntent.KeyboardClick(KeyboardButton.Backspace))
        readUntil({ model.viewState.first() }) { it.amount.toBigDecimal().compareTo(BigDecimal("2")) == 0 }
        processor.updateLeverageAndLiquidationPrice(Leverage(BigDecimal(11)), null)
        assertTrue(runBlocking { processor.executeTransaction() } is Outcome.Failure)
        Thread.sleep(1_500)
        val user = liveUser()
        assertTrue(user.positions.none { it.market.symbol == "DOGE" })
        assertEquals(0, before.compareTo(user.summary.withdrawable.toBigDecimal()))
    }

    @Test
    fun `margin added to a position moves from the balance to the position`() {
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        val before = liveUser()
        val margin = before.positions.first { it.market.symbol == "BTC" }.marginUsed.toBigDecimal()
        val model = payloadScope.get<UpdateMarginEnterAmountViewModel> { parametersOf(UpdateMargin.Add, "BTC") }
        val events = mutableListOf<UpdateMarginNavigationEvent>()
        CoroutineScope(Dispatchers.IO).launch { model.navigationEventFlow.collect { events += it } }
        readUntil({ model.viewState.first() }) { it.position != null && it.maxAvailable != null }
        "50".forEach { model.onIntent(UpdateMarginIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }
        readUntil({ model.viewState.first() }) { it.amount.toBigDecimal().compareTo(BigDecimal(50)) == 0 && it.buttonState == ButtonState.Enabled }
        model.onIntent(UpdateMarginIntent.Submit)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(UpdateMarginNavigationEvent.Dismiss), events)

        val after = liveUser { u ->
            u.positions.first { it.market.symbol == "BTC" }.marginUsed.toBigDecimal().compareTo(margin + BigDecimal(50)) == 0
        }
        assertEquals(0, (before.summary.withdrawable.toBigDecimal() - BigDecimal(50)).compareTo(after.summary.withdrawable.toBigDecimal()))
    }

    @Test
    fun `a short flipped becomes a long of the same size, and closing it returns its margin to the balance`() {
        payloadScope.get<PerpsDashboardViewModel> { parametersOf(SectionSize.Limited(4), true) }
        liveUser { u -> u.positions.any { it.market.symbol == "ETH" } }
        val flip = payloadScope.get<FlipPositionViewModel> { parametersOf("ETH") }
        val events = mutableListOf<FlipPosNavEvent>()
        CoroutineScope(Dispatchers.IO).launch { flip.navigationEventFlow.collect { events += it } }
        readUntil({ flip.viewState.first() }) { it.loaded }
        // The flip waits for the market's live price, which the model reads on the main looper.
        readUntil({ live.prices.value }) { "ETH" in it }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        flip.onIntent(FlipPositionIntent.Flip)
        readUntil({ events.toList() }) { it.isNotEmpty() }
        assertEquals(listOf(FlipPosNavEvent.Dismiss), events)
        val flipped = liveUser { u -> u.positions.any { it.market.symbol == "ETH" && it.side == PositionSide.LONG } }
        val eth = flipped.positions.first { it.market.symbol == "ETH" }
        assertEquals(0, BigDecimal("0.8").compareTo(eth.size))

        val orders = payloadScope.get<PerpsOrdersService>()
        assertTrue(runBlocking { orders.closePosition(eth, eth.market.markPrice) } is Outcome.Success)
        val closed = liveUser { u -> u.positions.none { it.market.symbol == "ETH" } }
        // At a still price the close gives back the whole margin.
        assertEquals(
            0,
            (flipped.summary.withdrawable.toBigDecimal() + eth.marginUsed.toBigDecimal()).compareTo(closed.summary.withdrawable.toBigDecimal())
        )
    }

    companion object {
        private const val TOKEN = "perps-trading-token"
    }
}
