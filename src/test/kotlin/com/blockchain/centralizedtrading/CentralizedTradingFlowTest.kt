package com.blockchain.centralizedtrading

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutIntent
import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutNavigation
import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutViewModel
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingAmountError
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountCta
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountIntent
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountNavigation
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountViewModel
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import com.blockchain.centralizedtrading.status.CentralizedTradingOrderStateUi
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeEligibility
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeViewModel
import com.blockchain.centralizedtrading.status.CentralizedTradingStatusViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Money
import java.math.BigInteger
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.TradingArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The trading screens' view models as the trading host joins them: the amount typed on the
 * enter-amount screen, the checkout's quote, and the order the status screen places, against the
 * backend stand-in. ada@example.com holds 1000 USD cash, 0.015 BTC and 250 USDC in trading.
 */
@RunWith(AndroidJUnit4::class)
class CentralizedTradingFlowTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun held(ticker: String): BigInteger =
        Holdings.of(backend.state).of("ada@example.com").trading[ticker] ?: BigInteger.ZERO

    private fun enterAmount(arg: CentralizedTradingEnterAmountArg) =
        payloadScope.get<CentralizedTradingEnterAmountViewModel> { parametersOf(arg) }.also { vm ->
            awaitValue<Any> { vm.viewState.value.source.dataOrNull() }
        }

    private fun CentralizedTradingEnterAmountViewModel.type(amount: String) {
        amount.forEach { onIntent(CentralizedTradingEnterAmountIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }
        awaitValue { modelState.userAmountInput.takeIf { it == amount } }
    }

    /** Next on the amount, Confirm on the checkout, then the status screen's order; returns what was received. */
    private fun placeOrder(enter: CentralizedTradingEnterAmountViewModel): Money {
        val toCheckout = enter.navigationEventFlow.collected()
        awaitValue { (enter.viewState.value.button as? CentralizedTradingEnterAmountCta.Default)?.takeIf { it.state == ButtonState.Enabled } }
        enter.onIntent(CentralizedTradingEnterAmountIntent.Next)
        val orderType = awaitValue { (toCheckout.firstOrNull() as? CentralizedTradingEnterAmountNavigation.Checkout)?.orderTypeOption }

        val checkout = payloadScope.get<CentralizedTradingCheckoutViewModel> { parametersOf(orderType) }
        val toStatus = checkout.navigationEventFlow.collected()
        awaitValue { checkout.viewState.value.quote.dataOrNull() }
        checkout.onIntent(CentralizedTradingCheckoutIntent.Confirm)
        val status = awaitValue { toStatus.firstOrNull() as? CentralizedTradingCheckoutNavigation.Status }

        val order = payloadScope.get<CentralizedTradingStatusViewModel> {
            parametersOf(status.quote.id, status.quote.amountToReceive.toBigDecimal(), status.orderType)
        }
        assertEquals(
            CentralizedTradingOrderStateUi.Successful,
            awaitValue { order.viewState.value.status.dataOrNull() }
        )
        return status.quote.amountToReceive
    }

    @Test
    fun `a buy with cash goes from the coin's amount through the checkout to a finished order`() {
        val cash = held("USD")
        val btc = held("BTC")
        val enter = enterAmount(CentralizedTradingEnterAmountArg.Buy(networkTicker = "BTC"))
        assertEquals(CentralizedTradingOrderDirection.Buy, enter.viewState.value.direction)
        enter.type("100")

        val bought = placeOrder(enter)
        assertEquals(cash - BigInteger("10000"), held("USD"))
        assertEquals(btc + bought.toBigInteger(), held("BTC"))
    }

    @Test
    fun `after a buy the Trading home shows the new balance`() {
        val home = payloadScope.get<AssetsViewModel>(allTokens) { parametersOf(WalletMode.CUSTODIAL, SectionSize.Limited()) }
        home.onIntent(AssetsIntent.LoadAccounts)
        fun btcOnHome() = home.viewState.value.assets.dataOrNull()?.filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>()
            ?.flatMap { it.items }?.firstOrNull { it.asset.currency.networkTicker == "BTC" }?.asset?.balance?.dataOrNull()
        val before = awaitValue { btcOnHome() }

        val enter = enterAmount(CentralizedTradingEnterAmountArg.Buy(networkTicker = "BTC"))
        enter.type("100")
        val bought = placeOrder(enter)
        assertEquals(before + bought, awaitValue { btcOnHome()?.takeIf { it != before } })
    }

    @Test
    fun `a sale pays out cash, and a new target turns it into a swap`() {
        val cash = held("USD")
        val sale = enterAmount(CentralizedTradingEnterAmountArg.Sell(networkTicker = "BTC"))
        sale.type("50")
        val paid = placeOrder(sale)
        assertEquals(cash + paid.toBigInteger(), held("USD"))

        val eth = held("ETH")
        val swap = enterAmount(CentralizedTradingEnterAmountArg.Sell(networkTicker = "BTC"))
        swap.onIntent(CentralizedTradingEnterAmountIntent.TargetUpdated(CentralizedTradingAssetSelection.CryptoAsset("ETH")))
        awaitValue { swap.viewState.value.direction?.takeIf { it == CentralizedTradingOrderDirection.Swap } }
        swap.type("20")
        val got = placeOrder(swap)
        assertEquals(eth + got.toBigInteger(), held("ETH"))
    }

    @Test
    fun `an amount above the balance or under the minimum is refused, and a weekly buy is placed with its period`() {
        val sale = enterAmount(CentralizedTradingEnterAmountArg.Sell(networkTicker = "BTC"))
        sale.type("999")
        val tooMuch = awaitValue { (sale.viewState.value.button as? CentralizedTradingEnterAmountCta.Error)?.error }
        assertTrue(tooMuch is CentralizedTradingAmountError.AboveBalance)
        repeat(3) { sale.onIntent(CentralizedTradingEnterAmountIntent.KeyboardClick(KeyboardButton.Backspace)) }
        sale.type("1")
        val tooLittle = awaitValue {
            ((sale.viewState.value.button as? CentralizedTradingEnterAmountCta.Error)?.error as? CentralizedTradingAmountError.BelowMinLimit)
        }
        assertEquals("5.00", tooLittle.minLimit.toBigDecimal().toPlainString())

        val weekly = enterAmount(CentralizedTradingEnterAmountArg.Buy(networkTicker = "BTC"))
        weekly.onIntent(CentralizedTradingEnterAmountIntent.RecurringBuyUpdated(RecurringBuyFrequency.WEEKLY))
        awaitValue { weekly.viewState.value.orderTypeOption as? CentralizedTradingOrderTypeOption.RecurringBuy }
        weekly.type("10")
        placeOrder(weekly)
        assertEquals("WEEKLY", backend.area<TradingArea>().trades.values.single { it.recurringPeriod != null }.recurringPeriod)
    }

    @Test
    fun `a linked card picked as the source takes its currency's card limits, is offered a recurring buy, and pays`() {
        val btc = held("BTC")
        val buy = enterAmount(CentralizedTradingEnterAmountArg.Buy(networkTicker = "BTC"))
        buy.onIntent(CentralizedTradingEnterAmountIntent.SourceUpdated(CentralizedTradingAssetSelection.PaymentMethod("card-visa-4242")))
        val limits = awaitValue {
            buy.modelState.rateAndLimits?.second?.takeIf {
                (buy.modelState.config.dataOrNull()?.source as? CentralizedTradingSource.FiatPaymentMethod)?.method is PaymentMethod.Card
            }
        }
        assertEquals("10000.00", limits.maxLimit.toBigDecimal().toPlainString())

        val orderTypes = payloadScope.get<CentralizedTradingOrderTypeViewModel> { parametersOf(CentralizedTradingOrderType.Single) }
        assertEquals(
            CentralizedTradingOrderTypeEligibility.Eligible,
            awaitValue { orderTypes.viewState.value.orderTypes[CentralizedTradingOrderType.Recurring] }
        )

        buy.type("50")
        val bought = placeOrder(buy)
        assertEquals(btc + bought.toBigInteger(), held("BTC"))
    }

    /** The events of this flow as they come, collected while the main looper runs. */
    private fun <T> Flow<T>.collected(): List<T> {
        val events = java.util.concurrent.CopyOnWriteArrayList<T>()
        CoroutineScope(Dispatchers.Main).launch { collect { events += it } }
        return events
    }

    private fun <T> awaitValue(value: () -> T?): T {
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            value()?.let { return it }
            Thread.sleep(25)
        }
        error("timed out")
    }

    companion object {
        private const val TOKEN = "trading-flow-test-session"
    }
}
