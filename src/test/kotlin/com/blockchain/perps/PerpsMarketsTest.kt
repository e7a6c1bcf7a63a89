package com.blockchain.perps

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.rx3.await
import com.blockchain.perps.data.user.AccountSummaryKey
import com.blockchain.perps.data.user.AccountSummaryStore
import com.blockchain.perps.domain.markets.MarketsService
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.PerpsArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The perps markets and account summary through the Application's Koin graph and the backend
 * stand-in, whose seed markets' prices move.
 */
@RunWith(AndroidJUnit4::class)
class PerpsMarketsTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `markets come with their prices, a fresh read shows the price moved, an unknown one fails`() = runBlocking {
        val area = backend.area<PerpsArea>()
        area.tick = { 0 }
        val service = koin.get<MarketsService>()

        val markets = (service.markets() as Outcome.Success).value
        assertEquals(listOf("BTC", "ETH", "SOL", "DOGE", "AVAX"), markets.map { it.symbol })
        val btc = markets.first()
        assertEquals(0, area.markPrice("BTC").compareTo(btc.markPrice.toBigDecimal()))
        assertEquals(40, btc.maxLeverage)

        area.tick = { 20 }
        val moved = (koin.get<com.blockchain.perps.data.markets.MarketsStore>()
            .streamWithKey("HYPERLIQUID", FreshnessStrategy.Fresh).firstOutcome() as Outcome.Success).value
        assertNotEquals(0, btc.markPrice.toBigDecimal().compareTo(BigDecimal(moved.markets.first().markPrice)))

        assertTrue(service.market("404") is Outcome.Failure)
        assertTrue(service.markets("NOPE") is Outcome.Failure)
    }

    @Test
    fun `the account summary values the seeded positions at the prices of the moment`() = runBlocking {
        backend.signInSeededUser("perps-markets")
        val area = backend.area<PerpsArea>()
        area.tick = { 0 }
        // The seeded account is the signed-in wallet's, under its DeFi Ethereum address.
        val eth = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker("ETH")!!
        val address = payloadScope.get<Coincore>().accounts(eth, AssetFilter.NonCustodial).getOrNull()!!
            .first().receiveAddress.await().address
        val summary = (koin.get<AccountSummaryStore>().streamWithKey(
            AccountSummaryKey(address, "HYPERLIQUID"),
            FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
        ).firstOutcome() as Outcome.Success).value.summary

        val btc = summary.position.first { it.market == "BTC" }
        val expectedPnl = (area.markPrice("BTC") - BigDecimal("42100.00")).multiply(BigDecimal("0.05")).setScale(2, java.math.RoundingMode.HALF_UP)
        assertEquals(0, expectedPnl.compareTo(BigDecimal(btc.unrealizedPnl)))
        assertEquals("1250.00", summary.withdrawable)
    }
}
