package com.blockchain.advancedtrading

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountInput
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountIntent
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountNavigation
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountViewModel
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountViewState
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutIntent
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutNavigation
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutViewModel
import com.blockchain.advancedtrading.common.AdvTradingButtonState
import com.blockchain.advancedtrading.common.AdvTradingError
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailIntent
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailNavigation
import com.blockchain.advancedtrading.orderdetail.AdvTradingOrderDetailViewModel
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityIntent
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingOrderViewState
import com.blockchain.koin.payloadScope
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CurrencyPair
import java.math.BigInteger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInAs

/**
 * A limit order through the Application's view models (from its Koin graph) and the stand-in's
 * exchange: typed on the amount screen, placed from the checkout, listed, read and cancelled.
 */
@RunWith(AndroidJUnit4::class)
class AdvTradingLimitOrderFlowTest : BackendStandInTest() {

    private val pair get() = KoinPlatform.getKoin().get<AssetCatalogue>().let {
        CurrencyPair(it.fromNetworkTicker("BTC")!!, it.fromNetworkTicker("USD")!!)
    }
    private fun usd(): BigInteger = Holdings.of(backend.state).of("ada@example.com").trading["USD"] ?: BigInteger.ZERO

    @Before
    fun signIn() {
        backend.signInAs(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun <T> Flow<T>.events(): List<T> = CopyOnWriteArrayList<T>().also { list ->
        CoroutineScope(Dispatchers.IO).launch { collect { list += it } }
    }

    private fun amountScreen(direction: AdvTradingDirection): AdvTradingEnterAmountViewModel {
        val screen: AdvTradingEnterAmountViewModel = payloadScope.get { parametersOf(AdvTradingArg.Pair(pair, direction)) }
        readUntil({ screen.viewState.first() }) { state: AdvTradingEnterAmountViewState -> state.configuration is DataResource.Data<*> }
        return screen
    }

    private fun AdvTradingEnterAmountViewModel.type(input: AdvTradingEnterAmountInput, text: String) {
        onIntent(AdvTradingEnterAmountIntent.InputSelected(input))
        text.forEach {
            onIntent(AdvTradingEnterAmountIntent.KeyboardClick(if (it == '.') KeyboardButton.Separator else KeyboardButton.Value("$it")))
        }
        readUntil({ viewState.first() }) { state ->
            val config = state.configuration.dataOrNull()!!
            (if (input == AdvTradingEnterAmountInput.Price) config.limitPrice else config.assetAmount).amount == text
        }
    }

    @Test
    fun `a limit buy typed and checked out rests on the book, is listed, and its detail cancels it`() {
        val before = usd()
        val amount = amountScreen(AdvTradingDirection.Buy)
        val amountEvents = amount.navigationEventFlow.events()
        amount.type(AdvTradingEnterAmountInput.Price, "50000")
        amount.type(AdvTradingEnterAmountInput.AssetAmount, "0.002")
        val typed = readUntil({ amount.viewState.first() }) { it.buttonState == AdvTradingButtonState.Default(ButtonState.Enabled) }
        assertEquals("100", typed.configuration.dataOrNull()!!.quoteAmount.amount.substringBefore('.'))
        amount.onIntent(AdvTradingEnterAmountIntent.Preview)
        val preview = readUntil({ amountEvents.filterIsInstance<AdvTradingEnterAmountNavigation.Preview>().firstOrNull() }) { true }!!

        val checkout = payloadScope.get<AdvTradingCheckoutViewModel> {
            parametersOf(preview.pair, preview.direction, preview.limitPriceMoney, preview.lastEnteredAmount)
        }
        val checkoutEvents = checkout.navigationEventFlow.events()
        readUntil({ checkout.viewState.first() }) { it.buttonState == AdvTradingButtonState.Default(ButtonState.Enabled) }
        checkout.onIntent(AdvTradingCheckoutIntent.CreateOrder)
        readUntil({ checkoutEvents.firstOrNull() }) { it == AdvTradingCheckoutNavigation.OrderCreated }
        assertEquals(before - BigInteger.valueOf(10_020), usd()) // $100.00 and the 0.2% fee held while the order rests

        val list = payloadScope.get<AdvTradingActivityViewModel> { parametersOf(pair.source) } // the coin view's orders section
        list.onIntent(AdvTradingActivityIntent.LoadData(forceRefresh = true))
        val row = readUntil({ list.viewState.first().orders.dataOrNull()?.firstOrNull { it.status == AdvTradingOrderStatus.Open } }) { true }
            as AdvTradingOrderViewState.LimitOrder
        assertEquals(AdvTradingDirection.Buy, row.direction)

        val detail = payloadScope.get<AdvTradingOrderDetailViewModel> { parametersOf(row.orderId) }
        val detailEvents = detail.navigationEventFlow.events()
        readUntil({ detail.viewState.first() }) { it.cancelOrderButtonState == ButtonState.Enabled }
        detail.onIntent(AdvTradingOrderDetailIntent.CancelOrder)
        readUntil({ detailEvents.firstOrNull() }) { it == AdvTradingOrderDetailNavigation.CanceledStatus(isCanceled = true) }
        assertEquals(before, usd())
    }

    @Test
    fun `the amount screen refuses an order above the cash balance or under the pair's minimum size`() {
        val amount = amountScreen(AdvTradingDirection.Buy)
        amount.type(AdvTradingEnterAmountInput.Price, "50000")
        amount.type(AdvTradingEnterAmountInput.AssetAmount, "1")
        val above = readUntil({ amount.viewState.first() }) { it.buttonState is AdvTradingButtonState.Error }
        assertEquals(AdvTradingError.NotEnoughBalance(pair.destination), (above.buttonState as AdvTradingButtonState.Error).error)
        amount.onIntent(AdvTradingEnterAmountIntent.KeyboardClick(KeyboardButton.Backspace))
        amount.type(AdvTradingEnterAmountInput.AssetAmount, "0.00001")
        val under = readUntil({ amount.viewState.first() }) { (it.buttonState as? AdvTradingButtonState.Error)?.error is AdvTradingError.BelowMinLimit }
        assertEquals("0.0001", (under.buttonState as AdvTradingButtonState.Error).error.let { (it as AdvTradingError.BelowMinLimit).amount.toBigDecimal().stripTrailingZeros().toPlainString() })
    }

    companion object {
        private const val TOKEN = "adv-trading-flow-test-session"
    }
}
