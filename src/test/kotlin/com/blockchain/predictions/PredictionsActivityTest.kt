package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.home.presentation.activity.list.monthNameOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.trade.OrderSide
import com.blockchain.predictions.domain.trade.PlaceOrderRequest
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.presentation.activity.ActivityTab
import com.blockchain.predictions.presentation.activity.AllActivitiesIntent
import com.blockchain.predictions.presentation.activity.AllActivitiesViewModel
import com.blockchain.predictions.presentation.activity.AllActivitiesUiItems
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent
import com.blockchain.home.presentation.activity.common.ActivityComponent
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The Portfolio's all-activities screen through its view model in the Application's Koin graph:
 * the wallet's trades and transfers from the backend stand-in, grouped by month.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsActivityTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("predictions-activity")
        KoinPlatform.getKoin().get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private fun AllActivitiesUiItems.titlesByMonth(): Map<String?, List<String>> =
        entries.associate { (group, items) ->
            group.monthNameOrNull() to items.map { ((it.component as ActivityComponent.StackView).leading.first() as StackComponent.Text).value }
        }

    @Test
    fun `activity shows this month's trades under Positions and the earlier deposit under its own month in Transfers`() {
        val orders = payloadScope.get<PredictionsOrderService>()
        runBlocking { orders.placeOrder(PlaceOrderRequest("c-eth-flip", "c-eth-flip-yes", OrderSide.BUY, "FAK", usd(5))) }
        runBlocking { orders.placeOrder(PlaceOrderRequest("c-eth-flip", "c-eth-flip-yes", OrderSide.BUY, "FAK", usd(3))) }

        val activities = payloadScope.get<AllActivitiesViewModel>()
        val positions = readUntil({ activities.viewState.first().positions }) { it is DataResource.Data }
        val thisMonth = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date())
        assertEquals(mapOf(thisMonth to listOf("Bought Yes", "Bought Yes")), (positions as DataResource.Data).data.titlesByMonth())

        activities.onIntent(AllActivitiesIntent.SelectTab(ActivityTab.TRANSFERS))
        val transfers = readUntil({ activities.viewState.first().transfers }) { it is DataResource.Data }
        assertEquals(mapOf("November 2026" to listOf("Deposit")), (transfers as DataResource.Data).data.titlesByMonth())
    }

    private fun usd(amount: Int) = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(amount))

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
