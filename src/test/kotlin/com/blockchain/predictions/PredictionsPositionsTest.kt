package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.trade.OrderSide
import com.blockchain.predictions.domain.trade.PlaceOrderRequest
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.presentation.positions.AllPositionsIntent
import com.blockchain.predictions.presentation.positions.AllPositionsViewModel
import com.blockchain.predictions.presentation.positions.PositionStatus
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The Portfolio's all-positions screen through its view model in the Application's Koin graph:
 * the live positions, the open orders and the closed positions of the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsPositionsTest : PredictionsWalletTest("predictions-positions") {

    @Before
    fun follow() = followUser()

    @Test
    fun `all positions show the live ones under Active and an outcome sold to its last share under Closed`() {
        val orders = payloadScope.get<PredictionsOrderService>()
        runBlocking { orders.placeOrder(PlaceOrderRequest("c-btc-150k", NO, OrderSide.BUY, "FAK", usd(20))) }
        val shares = liveUser { user -> user.positions.any { it.outcomeId == NO } }.positions.first { it.outcomeId == NO }.size!!
        runBlocking { orders.placeOrder(PlaceOrderRequest("c-btc-150k", NO, OrderSide.SELL, "FAK", usd(0), shares.toPlainString())) }

        val all = payloadScope.get<AllPositionsViewModel>()
        all.onIntent(AllPositionsIntent.SelectTab(PositionStatus.CLOSED))
        val closed = readUntil({ all.viewState.first().closed }) { it is DataResource.Data }
        val position = (closed as DataResource.Data).data.single()
        assertEquals("No", position.outcomeName)
        assertEquals(0, position.size!!.compareTo(shares))
        all.onIntent(AllPositionsIntent.SelectTab(PositionStatus.PENDING))
        assertEquals(emptyList<Any>(), (readUntil({ all.viewState.first().pending }) { it is DataResource.Data } as DataResource.Data).data)
        assertTrue((all.viewState.value.active as DataResource.Data).data.none { it.outcomeId == NO })
    }

    private fun usd(amount: Int) = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(amount))

    companion object {
        private const val NO = "c-btc-150k-no"
    }
}
