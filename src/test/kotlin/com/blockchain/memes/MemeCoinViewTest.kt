package com.blockchain.memes

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.KycNavigation
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.coinview.CoinviewQuickAction
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.memes.presentation.MemeCoinViewIntent
import com.blockchain.memes.presentation.MemeCoinViewNavEvent
import com.blockchain.memes.presentation.MemeCoinViewSheet
import com.blockchain.memes.presentation.MemeCoinViewViewModel
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A meme's sheet through the Application's Koin graph and the backend stand-in: DOGE's price with its
 * day's change and price line, and a buy by a user the KYC flow has no step left for going to the buy.
 */
@RunWith(AndroidJUnit4::class)
class MemeCoinViewTest : BackendStandInTest() {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun <T : Any> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun `the sheet shows the meme's price and change, and a buy by a user the KYC flow has nothing left for opens the buy`() {
        val doge = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("DOGE")!!
        val model = payloadScope.get<MemeCoinViewViewModel> { parametersOf(doge) }
        model.onIntent(MemeCoinViewIntent.LoadData)

        val state = await { runBlocking { model.viewState.first() }.takeIf { !it.isLoading() } }
        val prices = (state.prices24HrWithDelta as DataResource.Data).data
        assertEquals("0.092", prices.currentRate.rate.stripTrailingZeros().toPlainString())
        assertEquals(15.0, prices.delta24h, 0.01)
        assertTrue((state.historicRateList as DataResource.Data).data.size >= 2)

        val event = CoroutineScope(Dispatchers.IO).async { model.navigationEventFlow.first() }
        model.onIntent(MemeCoinViewIntent.QuickActionSelected(CoinviewQuickAction.Buy))
        assertEquals(MemeCoinViewNavEvent.MemeBuy(doge), await { if (event.isCompleted) runBlocking { event.await() } else null })
    }

    @Test
    fun `the loaded sheet's learn-more row shows its label, not a raw key`() {
        val kyc = object : KycNavigation {
            override fun goToVerificationPrompt() = Unit
            override fun goToStatusCheckFailed() = Unit
        }
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(LocalBlockchainFeatureNavigation provides BlockchainFeatureNavigation(kyc = kyc)) {
                    MemeCoinViewSheet(close = {}, startBuy = {}, startSwap = {}, ticker = "DOGE", learnMoreClicked = {})
                }
            }
        }
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Learn more")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("SEE_MORE_DETAILS").assertDoesNotExist()
    }

    companion object {
        private const val TOKEN = "meme-coin-view-test-session"
    }
}
