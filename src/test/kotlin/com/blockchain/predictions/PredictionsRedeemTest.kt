package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.predictions.domain.trade.OrderSide
import com.blockchain.predictions.domain.trade.PlaceOrderRequest
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import piuk.blockchain.android.backend.PredictionsArea

/**
 * Redeeming the shares of a resolved market: the dashboard's view model, on opening, sees from the
 * account summary that the wallet holds some and redeems them (built, signed with the wallet's
 * Ethereum key, pushed); the backend stand-in pays each winning share 1 USDC.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsRedeemTest : PredictionsWalletTest("predictions-redeem") {

    @Before
    fun follow() = followUser()

    @Test
    fun `once the market resolves, opening the dashboard redeems the winning shares and the market takes no more orders`() {
        val orders = payloadScope.get<PredictionsOrderService>()
        runBlocking { orders.placeOrder(PlaceOrderRequest("c-final-lions", LIONS, OrderSide.BUY, "FAK", usd(10))) }
        val shares = liveUser { user -> user.positions.any { it.outcomeId == LIONS } }.positions.first { it.outcomeId == LIONS }.size!!

        val area = backend.area<PredictionsArea>()
        val now = System.currentTimeMillis() / 1000
        area.tick = { now + 300 }
        val late = runBlocking { orders.placeOrder(PlaceOrderRequest("c-final-lions", LIONS, OrderSide.BUY, "FAK", usd(10))) }
        assertTrue(late is Outcome.Failure)

        payloadScope.get<PredictionsDashboardViewModel>()
        val redeemed = liveUser { user -> user.positions.none { it.outcomeId == LIONS } }
        assertEquals(0, redeemed.balance.toBigDecimal().compareTo(BigDecimal(90) + shares.setScale(2, RoundingMode.DOWN)))
    }

    private fun usd(amount: Int) = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(amount))

    companion object {
        private const val LIONS = "c-final-lions-yes"
    }
}
