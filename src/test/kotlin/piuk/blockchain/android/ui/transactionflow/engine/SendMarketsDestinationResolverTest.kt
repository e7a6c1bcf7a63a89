package piuk.blockchain.android.ui.transactionflow.engine

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coincore.Coincore
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.dexNetworksStore
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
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
 * Which markets a send may go to, from the resolver built of the Application's Koin graph (no
 * first-commit line registers it) over the backend stand-in: the perps provider takes USDC and ETH
 * on Ethereum and BTC on Bitcoin from trading, predictions take USDC on Ethereum, and DeFi deposits
 * of both start on Ethereum only.
 */
@RunWith(AndroidJUnit4::class)
class SendMarketsDestinationResolverTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    private val resolver: SendMarketsDestinationResolver
        get() = DefaultSendMarketsDestinationResolver(
            userFeaturePermissionService = koin.get(),
            kycService = payloadScope.get(),
            perpsProvidersService = payloadScope.get<ProvidersService>(),
            predictionsDepositService = payloadScope.get(),
            availableNetworksStore = koin.get(dexNetworksStore),
        )

    @Before
    fun openWallet() {
        backend.signInSeededUser("send-markets")
        koin.get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    private fun destinations(id: String, ticker: String) = runBlocking {
        val asset = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker(ticker)!!
        resolver.destinationsFor(payloadScope.get<Coincore>().account(id, asset).getOrNull()!!, null)
    }

    private fun defiDestinations(ticker: String) = runBlocking {
        val accounts = payloadScope.get<Coincore>().activeWalletsInMode(WalletMode.NON_CUSTODIAL).first().accounts
        resolver.destinationsFor(accounts.single { it.currency.networkTicker == ticker }, null)
    }

    @Test
    fun `a trading account reaches the markets that take its asset`() {
        assertEquals(listOf(SendDestination.Markets.Perps, SendDestination.Markets.Predictions), destinations("Trading.USDC", "USDC"))
        assertEquals(listOf(SendDestination.Markets.Perps), destinations("Trading.BTC", "BTC"))
    }

    @Test
    fun `a DeFi account reaches the markets whose deposits start on its currency's network`() {
        assertEquals(listOf(SendDestination.Markets.Perps, SendDestination.Markets.Predictions), defiDestinations("USDC"))
        // A network's native coin names no network of its own, so it qualifies for none.
        assertEquals(emptyList<SendDestination.Markets>(), defiDestinations("ETH"))
    }
}
