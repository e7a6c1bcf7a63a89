package com.blockchain.home

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.assets.AssetsViewState
import com.blockchain.domaincomponents.assets.HomeAssetGroupsUi
import com.blockchain.domaincomponents.assets.HomeNavEvent
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.preferences.AuthPrefs
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The Home tab's asset lists through the Application's Koin graph and the backend stand-in:
 * ada@example.com holds BTC 0.25 and ETH 1.5 (ADA empty) in her DeFi wallet, BTC 0.015 and USDC 250
 * in trading and ETH 0.3 in rewards.
 */
@RunWith(AndroidJUnit4::class)
class HomeAssetsTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun pairWallet() {
        val wallet = backend.state.seed("wallet").getValue("wallets").jsonArray.first().jsonObject
        koin.get<AuthPrefs>().apply {
            walletGuid = wallet.getValue("guid").jsonPrimitive.content
            sharedKey = wallet.getValue("sharedKey").jsonPrimitive.content
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun signInToBackend() = backend.signInSeededUser(TOKEN)

    private fun assets(mode: WalletMode, size: SectionSize): AssetsViewModel =
        payloadScope.get<AssetsViewModel>(allTokens) { parametersOf(mode, size) }
            .also { it.onIntent(AssetsIntent.LoadAccounts) }

    private fun AssetsViewModel.loaded(): AssetsViewState = runBlocking {
        withTimeout(20_000) {
            var state: AssetsViewState
            do {
                ShadowLooper.idleMainLooper()
                state = viewState.first()
                val done = state.assets is DataResource.Data && state.balance?.change is DataResource.Data
                if (!done) Thread.sleep(50)
            } while (!done)
            state
        }
    }

    private fun AssetsViewState.total() = (balance!!.balance as DataResource.Data).data.toStringWithSymbol()
    private fun AssetsViewState.items() = (assets as DataResource.Data).data

    @Test
    fun `the Wallet home lists the DeFi assets by fiat value under their total`() {
        val state = assets(WalletMode.NON_CUSTODIAL, SectionSize.Limited()).loaded()

        assertEquals("$14,233.25", state.total())
        val rows = state.items().filterIsInstance<HomeAssetGroupsUi.CryptoAsset.NonCustodialAssetState>()
        assertEquals(listOf("BTC", "ETH", "ADA", "USDC"), rows.map { it.asset.currency.networkTicker })
        assertEquals("$10,812.50", (rows[0].asset.fiatBalance as DataResource.Data).data!!.toStringWithSymbol())
        assertFalse(state.hasMoreAssets)
    }

    @Test
    fun `the Trading home adds trading and rewards up per asset and sets the stablecoins apart`() {
        signInToBackend()
        val state = assets(WalletMode.CUSTODIAL, SectionSize.Limited()).loaded()

        assertEquals("$1,582.90", state.total())
        val crypto = state.items().filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>().single().items
        // ETH: an empty trading account and 0.3 in rewards ($684.15) comes before BTC ($648.75).
        assertEquals(listOf("ETH", "BTC"), crypto.map { it.asset.currency.networkTicker })
        val cash = state.items().filterIsInstance<HomeAssetGroupsUi.CashAndStableCoinsAssetGroupState>().single()
        assertEquals(listOf("USDC"), cash.assets.map { it.currency.networkTicker })

        // A dashboard of one asset shows the largest, and "See all" for the rest.
        val limited = assets(WalletMode.CUSTODIAL, SectionSize.Limited(1)).loaded()
        assertEquals(
            listOf("ETH"),
            limited.items().filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>().single().items
                .map { it.asset.currency.networkTicker }
        )
        assertTrue(limited.hasMoreAssets)
    }

    @Test
    fun `a funded trading asset opens its deposit, and without a backend session the Trading home is empty`() {
        val signedOut = assets(WalletMode.CUSTODIAL, SectionSize.Limited()).loaded()
        assertEquals("$0.00", signedOut.total())
        assertTrue(
            signedOut.items().filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>().single().items.isEmpty()
        )

        signInToBackend()
        val model = assets(WalletMode.CUSTODIAL, SectionSize.All).also { it.loaded() }
        model.onIntent(AssetsIntent.TradingAccountSelected(koin.get<AssetCatalogue>().assetInfoFromNetworkTicker("BTC")!!))
        ShadowLooper.idleMainLooper()
        val event = runBlocking { withTimeout(20_000) { model.navigationEventFlow.first() } }
        assertEquals("Trading.BTC", (event as HomeNavEvent.DepositCrypto).account.id)
    }

    companion object {
        private const val TOKEN = "home-test-session"
    }
}
