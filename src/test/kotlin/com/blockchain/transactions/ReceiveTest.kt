package com.blockchain.transactions

import androidx.activity.ComponentActivity
import androidx.compose.material.navigation.rememberBottomSheetNavigator
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasSetTextAction
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.transactions.receive.detail.composable.ReceiveAccountDetail
import com.blockchain.transactions.receive.navigation.ReceiveDestination
import com.blockchain.transactions.receive.navigation.receiveGraph
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx3.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** Receive: the accounts that can receive, then an account's address and QR code, from the stand-in. */
@RunWith(AndroidJUnit4::class)
class ReceiveTest : BackendStandInTest() {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the account list leads to the account's address and QR code`() {
        compose.setContent {
            AppTheme {
                val sheets = rememberBottomSheetNavigator()
                val navController = rememberNavController(sheets)
                val backNavigation = rememberBackNavigation(navController)
                CompositionLocalProvider(localNavControllerProvider provides navController) {
                    AppNavHost(
                        modalBottomSheetNavigator = sheets,
                        navController = navController,
                        startDestination = ReceiveDestination.Accounts
                    ) { receiveGraph(backNavigation, openCrypto = {}) }
                }
            }
        }
        waitForText("Bitcoin")
        compose.onNodeWithText("Ethereum").assertExists()

        // a search that matches nothing, then the right one
        compose.onNode(hasSetTextAction()).performTextInput("doge")
        waitForText("No account to receive on")
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("btc")
        waitForText("Bitcoin")
        compose.onNodeWithText("Ethereum").assertDoesNotExist()

        compose.onNodeWithText("Bitcoin").performClick()
        waitForText("bc1q", substring = true)
        compose.onNodeWithTag("RECEIVE_QR").assertExists()
        compose.onNodeWithText("BTC Trading Account").assertExists()
        compose.onNodeWithText("Copy address").performScrollTo().performClick()
        waitForText("Address copied")
    }

    @Test
    fun `each account keeps its own address`() = runBlocking {
        val coincore = payloadScope.get<Coincore>()
        val btc = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker("BTC")!!
        val trading = coincore.accounts(btc, AssetFilter.Trading).getOrNull()!!.single()
        val defi = coincore.accounts(btc, AssetFilter.NonCustodial).getOrNull()!!.single()

        val tradingAddress = trading.receiveAddress.await().address
        assertEquals(tradingAddress, trading.receiveAddress.await().address)
        val defiAddress = defi.receiveAddress.await().address
        assertNotEquals(tradingAddress, defiAddress)
        assertTrue(defiAddress.startsWith("bc1q"))
    }

    @Test
    fun `an account the user does not hold shows that its address cannot be loaded`() {
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(localNavControllerProvider provides rememberNavController()) {
                    ReceiveAccountDetail(networkTicker = "BTC", accountId = "BTC.7", onBackPressed = {})
                }
            }
        }
        waitForText("The address could not be loaded.")
        compose.onNodeWithTag("RECEIVE_QR").assertDoesNotExist()
    }

    companion object {
        private const val TOKEN = "receive-test-session"
    }
}
