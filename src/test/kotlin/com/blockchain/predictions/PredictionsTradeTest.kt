package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.predictions.domain.trade.BuyOutcomeError
import com.blockchain.predictions.domain.trade.OrderSide
import com.blockchain.predictions.domain.trade.PlaceOrderRequest
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.presentation.trade.BuyOutcomeArgs
import com.blockchain.predictions.presentation.trade.BuyOutcomeIntent
import com.blockchain.predictions.presentation.trade.BuyOutcomeNavEvent
import com.blockchain.predictions.presentation.trade.BuyOutcomeViewModel
import com.blockchain.predictions.presentation.trade.SellOutcomeArgs
import com.blockchain.predictions.presentation.trade.SellOutcomeIntent
import com.blockchain.predictions.presentation.trade.SellOutcomeNavEvent
import com.blockchain.predictions.presentation.trade.SellOutcomeViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf

/**
 * Buying and selling outcome shares through the buy and sell sheets' view models in the
 * Application's Koin graph: the order is built, signed with the wallet's Ethereum key and pushed to
 * the backend stand-in, which moves the wallet's USDC balance and shares.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsTradeTest : PredictionsWalletTest("predictions-trade") {

    @Test
    fun `buying Yes spends the amount and shows the position, selling half of it pays back`() {
        followUser()
        val buy = payloadScope.get<BuyOutcomeViewModel> { parametersOf(BuyOutcomeArgs.Market("ev-btc-150k", "m-btc-150k", YES)) }
        readUntil({ buy.viewState.first() }) { !it.loading && it.availableBalance.toBigDecimal().compareTo(BigDecimal(100)) == 0 }
        buy.onIntent(BuyOutcomeIntent.SelectAmount(usd(10)))
        readUntil({ buy.viewState.first() }) { it.canSubmit }
        buy.onIntent(BuyOutcomeIntent.Confirm)
        assertEquals(BuyOutcomeNavEvent.OrderPlaced.INSTANCE, readUntil({ withTimeoutOrNull(50) { buy.navigationEventFlow.first() } }) { it != null })

        val bought = liveUser { user -> user.positions.any { it.outcomeId == YES } }
        assertEquals(0, bought.balance.toBigDecimal().compareTo(BigDecimal(90)))
        val shares = bought.positions.first { it.outcomeId == YES }.size!!
        assertTrue(shares > BigDecimal(10))

        val sell = payloadScope.get<SellOutcomeViewModel> {
            parametersOf(SellOutcomeArgs("c-btc-150k", YES, "Yes", null, null, "Will Bitcoin reach \$150k in 2027?", null, null, shares))
        }
        sell.onIntent(SellOutcomeIntent.SelectFraction(BigDecimal("0.5")))
        readUntil({ sell.viewState.first() }) { it.canSubmit }
        sell.onIntent(SellOutcomeIntent.Confirm)
        assertEquals(SellOutcomeNavEvent.OrderPlaced.INSTANCE, readUntil({ withTimeoutOrNull(50) { sell.navigationEventFlow.first() } }) { it != null })

        val sold = liveUser { user -> user.positions.any { it.outcomeId == YES && it.size!! < shares } }
        assertEquals(0, sold.positions.first { it.outcomeId == YES }.size!!.compareTo(shares.subtract(shares.multiply(BigDecimal("0.5")))))
        assertTrue(sold.balance.toBigDecimal() > BigDecimal(90))
    }

    @Test
    fun `an amount above the balance is refused by the sheet and by the backend, and moves nothing`() {
        followUser()
        val buy = payloadScope.get<BuyOutcomeViewModel> { parametersOf(BuyOutcomeArgs.Market("ev-btc-150k", "m-btc-150k", NO)) }
        readUntil({ buy.viewState.first() }) { !it.loading && it.availableBalance.isPositive }
        buy.onIntent(BuyOutcomeIntent.SelectAmount(usd(5000)))
        val state = readUntil({ buy.viewState.first() }) { it.errors.isNotEmpty() }
        assertTrue(state.errors.single() is BuyOutcomeError.NotEnoughFunds)
        assertFalse(state.canSubmit)

        val before = liveUser { true }.balance
        val placed = runBlocking {
            payloadScope.get<PredictionsOrderService>()
                .placeOrder(PlaceOrderRequest("c-btc-150k", NO, OrderSide.BUY, "FAK", usd(5000)))
        }
        assertEquals("INSUFFICIENT_BALANCE", (placed as Outcome.Success).value.errorMsg)
        assertFalse(placed.value.success)
        assertEquals(before, liveUser { true }.balance)
    }

    @Test
    fun `the Portfolio shows the wallet's USDC balance`() {
        val dashboard = payloadScope.get<PredictionsDashboardViewModel>()
        val state = readUntil({ dashboard.viewState.first() }) { it.portfolio is DataResource.Data }
        val portfolio = (state.portfolio as DataResource.Data).data
        assertTrue(portfolio.cashAvailable.isPositive)
        assertEquals(liveUser { true }.balance, portfolio.cashAvailable)
    }

    private fun usd(amount: Int) = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(amount))

    companion object {
        private const val YES = "c-btc-150k-yes"
        private const val NO = "c-btc-150k-no"
    }
}
