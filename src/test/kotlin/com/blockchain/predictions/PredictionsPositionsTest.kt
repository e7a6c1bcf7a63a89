package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.liveservice.LiveUser
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The Portfolio's all-positions screen through its view model in the Application's Koin graph:
 * the live positions, the open orders and the closed positions of the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsPositionsTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        KoinPlatform.getKoin().get<PredictionsLiveService>()
        backend.signInSeededUser("predictions-positions")
        KoinPlatform.getKoin().get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
        val address = runBlocking { payloadScope.get<EvmWalletAddress>().walletAddress().getOrNull()!!.address }
        val live = KoinPlatform.getKoin().get<PredictionsLiveService>()
        runBlocking {
            live.subscribe(setOf(Subscription.User(address)))
            live.connect()
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun liveUser(done: (LiveUser) -> Boolean): LiveUser =
        readUntil({ KoinPlatform.getKoin().get<PredictionsLiveService>().liveUser.first() }, done)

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
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
