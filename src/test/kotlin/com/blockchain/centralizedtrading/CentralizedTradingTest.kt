package com.blockchain.centralizedtrading

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.target.CentralizedTradingSelectTargetIntent
import com.blockchain.centralizedtrading.target.CentralizedTradingSelectTargetViewModel
import com.blockchain.data.dataOrNull
import java.time.Duration
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import com.blockchain.centralizedtrading.common.centralizedTradingOrderTypes
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeEligibility
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeNotEligibleReason
import com.blockchain.core.recurringbuy.domain.model.EligibleAndNextPaymentRecurringBuy
import info.blockchain.balance.CurrencyPair
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponseState
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetCategory
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetService
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.domain.QuoteAmount
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.domain.paymentmethods.model.CardStatus
import com.blockchain.domain.paymentmethods.model.CardType
import com.blockchain.domain.paymentmethods.model.Partner
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Date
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
 * Buy, sell and swap through the Application's trading service and the backend stand-in's
 * brokerage: a quote, a trade on it, its confirmation, and the trading balances it moves.
 * ada@example.com holds 1000 USD cash, 0.015 BTC and 250 USDC in trading.
 */
@RunWith(AndroidJUnit4::class)
class CentralizedTradingTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()
    private val trading get() = payloadScope.get<CentralizedTradingTransactionService>()
    private fun currency(ticker: String): Currency = koin.get<AssetCatalogue>().fromNetworkTicker(ticker)!!
    private fun held(ticker: String): BigInteger =
        Holdings.of(backend.state).of("ada@example.com").trading[ticker] ?: BigInteger.ZERO

    @Before
    fun signIn() {
        backend.signInAs(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private val usd = FiatCurrency.fromCurrencyCode("USD")
    private fun limits() = PaymentLimits(Money.zero(usd), Money.fromMajor(usd, BigDecimal("10000")))
    private val sources get() = payloadScope.get<CentralizedTradingSourceService>()
    private suspend fun cash() = CentralizedTradingSource.FiatPaymentMethod(
        sources.fiatFundMethods().getOrNull()!!.single { it.currency == usd }
    )
    private fun card(id: String) = CentralizedTradingSource.FiatPaymentMethod(
        PaymentMethod.Card(id, usd, limits(), "Visa", "4242", Partner.EVERYPAY, Date(), CardType.VISA, CardStatus.ACTIVE)
    )
    private suspend fun tradingAccount(ticker: String) =
        CentralizedTradingSource.CryptoAccount(sources.tradingAccount(currency(ticker)).getOrNull()!!)

    /** Quotes, places and confirms an order of [amount] (major units of the source) for [target]. */
    private suspend fun trade(
        source: CentralizedTradingSource,
        target: String,
        amount: String,
        frequency: RecurringBuyFrequency? = null,
    ): Pair<Money, CentralizedTradingOrderResponseState> {
        val spend = QuoteAmount(Money.fromMajor(source.getCurrency(), BigDecimal(amount)))
        val quote = trading.quote(source, currency(target), spend).getOrNull()!!
        val order = trading.createOrder(quote.id, spend, source, currency(target), frequency).getOrNull()!!
        assertEquals(CentralizedTradingOrderResponseState.PENDING_CONFIRMATION, order.state)
        val confirmed = trading.confirmOrder(order.id, source, null, null).getOrNull()!!
        assertEquals(confirmed.state, trading.getOrder(order.id).getOrNull()!!.state)
        return quote.amountToReceive to confirmed.state
    }

    @Test
    fun `a buy with cash spends the cash and credits the crypto it was quoted`() = runBlocking {
        val btc = held("BTC")
        val cashBefore = held("USD")
        val (bought, state) = trade(cash(), "BTC", "100.00")

        assertEquals(CentralizedTradingOrderResponseState.FINISHED, state)
        assertEquals(cashBefore - BigInteger("10000"), held("USD"))
        assertEquals(btc + bought.toBigInteger(), held("BTC"))
        // 100 USD less the 0.5% fee, at 43250 USD a bitcoin
        assertEquals(BigInteger("230057"), bought.toBigInteger())
    }

    @Test
    fun `a buy by card credits the crypto, and a card its issuer declines fails the trade`() = runBlocking {
        val usdc = held("USDC")
        val cashBefore = held("USD")
        val (bought, state) = trade(card("card-visa-4242"), "USDC", "50.00")
        assertEquals(CentralizedTradingOrderResponseState.FINISHED, state)
        assertEquals(usdc + bought.toBigInteger(), held("USDC"))
        assertEquals(cashBefore, held("USD"))

        val (_, declined) = trade(card("card-mc-5454"), "USDC", "50.00")
        assertEquals(CentralizedTradingOrderResponseState.FAILED, declined)
        assertEquals(usdc + bought.toBigInteger(), held("USDC"))
    }

    @Test
    fun `a sell gives cash for crypto, and a swap trades one crypto for another`() = runBlocking {
        val cashBefore = held("USD")
        val btcBefore = held("BTC")
        val (cashOut, sold) = trade(tradingAccount("BTC"), "USD", "0.005")
        assertEquals(CentralizedTradingOrderResponseState.FINISHED, sold)
        assertEquals(btcBefore - BigInteger("500000"), held("BTC"))
        assertEquals(cashBefore + cashOut.toBigInteger(), held("USD"))

        val ethBefore = held("ETH")
        val (eth, swapped) = trade(tradingAccount("USDC"), "ETH", "20")
        assertEquals(CentralizedTradingOrderResponseState.FINISHED, swapped)
        assertEquals(ethBefore + eth.toBigInteger(), held("ETH"))
        assertTrue(eth.isPositive)
    }

    @Test
    fun `a recurring buy is placed with its period and runs its first buy`() = runBlocking {
        val before = held("BTC")
        val (_, state) = trade(cash(), "BTC", "10.00", RecurringBuyFrequency.WEEKLY)

        assertEquals(CentralizedTradingOrderResponseState.FINISHED, state)
        assertTrue(held("BTC") > before)
        val trade = backend.area<piuk.blockchain.android.backend.TradingArea>().trades.values.single { it.recurringPeriod != null }
        assertEquals("WEEKLY", trade.recurringPeriod)
    }

    @Test
    fun `a buy starts from the user's cash, a sale pays out the display fiat, and each source lists its targets`() = runBlocking {
        val (buySource, bought) = sources.sourceAndTargetDefaults(
            CentralizedTradingOrderDirection.Buy, false, currency("BTC")
        ).getOrNull()!!
        assertEquals(PaymentMethodType.FUNDS, (buySource as CentralizedTradingSource.FiatPaymentMethod).method.type)
        assertEquals("BTC", bought.networkTicker)
        val (sellSource, payout) = sources.sourceAndTargetDefaults(
            CentralizedTradingOrderDirection.Sell, false, currency("BTC")
        ).getOrNull()!!
        assertEquals(usd, payout)

        val targets = payloadScope.get<CentralizedTradingTargetService>()
        val buyTargets = targets.targetAssets(buySource).getOrNull()!!
        assertEquals(listOf("USDC"), buyTargets.getValue(CentralizedTradingTargetCategory.CashAndStableCoins).map { it.networkTicker })
        assertTrue(currency("BTC") in buyTargets.getValue(CentralizedTradingTargetCategory.Other))
        val sellTargets = targets.targetAssets(sellSource).getOrNull()!!
        assertEquals(listOf("USD", "USDC"), sellTargets.getValue(CentralizedTradingTargetCategory.CashAndStableCoins).map { it.networkTicker })
        assertTrue(sources.isTargetValidForSource(sellSource, currency("ETH")))
        assertTrue(!sources.isTargetValidForSource(buySource, usd))

        val (_, limits) = sources.fiatExchangeRateAndLimits(sellSource).getOrNull()!!
        assertEquals(Money.fromMajor(usd, BigDecimal("5.00")), limits.minLimit)
        assertEquals(Money.fromMajor(usd, BigDecimal("10000.00")), limits.maxLimit)
    }

    @Test
    fun `the target sheet lists what the cash buys by category, and the search narrows it`() {
        val usdCash = runBlocking { cash() }.method.id
        val sheet = payloadScope.get<CentralizedTradingSelectTargetViewModel> {
            parametersOf(CentralizedTradingAssetSelection.PaymentMethod(usdCash))
        }
        val all = awaitValue { sheet.viewState.value.assets.dataOrNull() }
        assertEquals(listOf("USDC"), all.getValue(CentralizedTradingTargetCategory.CashAndStableCoins).map { it.networkTicker })
        assertTrue(all.getValue(CentralizedTradingTargetCategory.Other).map { it.networkTicker }.containsAll(listOf("BTC", "ETH", "DOGE")))

        sheet.onIntent(CentralizedTradingSelectTargetIntent.SearchTerm("bit"))
        val found = awaitValue { sheet.viewState.value.assets.dataOrNull()?.takeIf { it.size == 1 } }
        assertEquals(listOf("BTC"), found.values.single().map { it.networkTicker })
    }

    @Test
    fun `a recurring buy is offered for a payment type the schedule takes, and a limit order for a pair the exchange lists`() = runBlocking {
        val schedule = listOf(
            EligibleAndNextPaymentRecurringBuy(RecurringBuyFrequency.WEEKLY, "2027-01-04", listOf(PaymentMethodType.PAYMENT_CARD))
        )
        val exchangePairs = listOf(CurrencyPair(currency("BTC"), usd))
        suspend fun types(source: CentralizedTradingSource, target: String, direction: CentralizedTradingOrderDirection) =
            centralizedTradingOrderTypes(source, currency(target), direction, schedule, exchangePairs)
        fun notEligible(reason: CentralizedTradingOrderTypeNotEligibleReason) =
            CentralizedTradingOrderTypeEligibility.NotEligible(reason)
        val buyByCard = types(card("card-visa-4242"), "BTC", CentralizedTradingOrderDirection.Buy)
        val buyWithCash = types(cash(), "BTC", CentralizedTradingOrderDirection.Buy)

        assertEquals(CentralizedTradingOrderTypeEligibility.Eligible, buyByCard[CentralizedTradingOrderType.Recurring])
        assertEquals(
            notEligible(CentralizedTradingOrderTypeNotEligibleReason.Buy(PaymentMethodType.FUNDS)),
            buyWithCash[CentralizedTradingOrderType.Recurring]
        )
        assertEquals(
            notEligible(CentralizedTradingOrderTypeNotEligibleReason.BuyWithStableCoin),
            types(tradingAccount("USDC"), "BTC", CentralizedTradingOrderDirection.Buy)[CentralizedTradingOrderType.Recurring]
        )
        assertEquals(
            notEligible(CentralizedTradingOrderTypeNotEligibleReason.Sell),
            types(tradingAccount("BTC"), "USD", CentralizedTradingOrderDirection.Sell)[CentralizedTradingOrderType.Recurring]
        )
        assertEquals(CentralizedTradingOrderTypeEligibility.Eligible, buyWithCash[CentralizedTradingOrderType.AdvTrading])
        assertEquals(
            notEligible(CentralizedTradingOrderTypeNotEligibleReason.NotForCurrentSelection),
            buyByCard[CentralizedTradingOrderType.AdvTrading]
        )
    }

    @Test
    fun `an amount under the minimum gets no quote, and one above the balance no trade`() = runBlocking {
        val tooLittle = trading.quote(cash(), currency("BTC"), QuoteAmount(Money.fromMajor(usd, BigDecimal("1.00"))))
        assertTrue(tooLittle is Outcome.Failure)

        val btc = tradingAccount("BTC")
        val tooMuch = QuoteAmount(Money.fromMajor(currency("BTC"), BigDecimal("0.2")))
        val quote = trading.quote(btc, currency("USD"), tooMuch).getOrNull()!!
        val order = trading.createOrder(quote.id, tooMuch, btc, currency("USD"), null)
        assertTrue(order is Outcome.Failure)
    }

    companion object {
        private const val TOKEN = "trading-test-session"
    }
}
