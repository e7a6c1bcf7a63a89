package com.blockchain.home

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.navigation.rememberBottomSheetNavigator
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.KycNavigation
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.coincore.AssetAction
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.cashandstablecoins.composable.CashAndStableCoins
import com.blockchain.home.presentation.cashandstablecoins.deposit.composable.CashAndStableCoinsDeposit
import com.blockchain.home.presentation.dashboard.composable.custodial.CustodialHomeDashboard
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.home.presentation.quickactions.QuickAction
import com.blockchain.home.presentation.quickactions.quickActionsFor
import com.blockchain.transactions.receive.navigation.receiveGraph
import com.blockchain.walletmode.WalletMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The home dashboards' quick actions, the Trading home's activity section, and its cash and
 * stablecoins (with their deposit), through the Application's Koin graph and the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class HomeDashboardTest : BackendStandInTest() {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private val started = mutableListOf<String>()

    private val featureNavigation = BlockchainFeatureNavigation(
        kyc = object : KycNavigation {
            override fun goToVerificationPrompt() = Unit
            override fun goToStatusCheckFailed() = Unit
        },
        buySelectAsset = { started += "buy" },
        sellSelectAccount = { started += "sell" },
        swap = { started += "swap" },
        receive = { started += "receive" },
        settings = { started += "settings" },
    )

    @Test
    fun `the Trading home starts its quick actions and opens the whole of its activity`() {
        compose.setContent {
            AppTheme {
                CompositionLocalProvider(
                    localNavControllerProvider provides rememberNavController(),
                    LocalBlockchainFeatureNavigation provides featureNavigation,
                ) {
                    CustodialHomeDashboard(
                        listState = rememberLazyListState(),
                        assetOnClick = {},
                        openCryptoAssets = {},
                        openCashAndStableCoins = {},
                        openActivity = { started += "activity" },
                    )
                }
            }
        }
        waitForText("$1,582.90")
        listOf("Buy", "Sell", "Swap", "Receive").forEach {
            compose.onNode(hasText(it) and hasClickAction()).assertIsEnabled().performClick()
        }
        assertEquals(listOf("buy", "sell", "swap", "receive"), started)

        val dashboard = compose.onNodeWithTag("CUSTODIAL_HOME_DASHBOARD")
        dashboard.performScrollToNode(hasText("Bought BTC"))
        waitForText("Bought BTC")
        compose.onAllNodes(hasText("See all")).onLast().performClick()
        assertEquals("activity", started.last())
    }

    @Test
    fun `selling and swapping wait for a balance, and the Wallet home swaps and receives`() {
        val empty = quickActionsFor(WalletMode.CUSTODIAL, hasBalance = false)
        assertEquals(
            listOf(AssetAction.Buy to true, AssetAction.Sell to false, AssetAction.Swap to false, AssetAction.Receive to true),
            empty.map { (it.action as QuickAction.TxAction).assetAction to it.enabled }
        )
        assertEquals(
            listOf(AssetAction.Swap to true, AssetAction.Receive to true),
            quickActionsFor(WalletMode.NON_CUSTODIAL, hasBalance = true)
                .map { (it.action as QuickAction.TxAction).assetAction to it.enabled }
        )
    }

    @Test
    fun `cash and stablecoins lists them all, and a deposit opens the trading account's address`() {
        compose.setContent {
            AppTheme {
                val sheets = rememberBottomSheetNavigator(skipHalfExpanded = true)
                val navController = rememberNavController(sheets)
                val backNavigation = rememberBackNavigation(navController)
                CompositionLocalProvider(localNavControllerProvider provides navController) {
                    AppNavHost(
                        modalBottomSheetNavigator = sheets,
                        navController = navController,
                        startDestination = HomeDestination.CashAndStableCoins,
                    ) {
                        composable(HomeDestination.CashAndStableCoins) {
                            CashAndStableCoins(onBackPressed = {})
                        }
                        bottomSheet(HomeDestination.CashAndStableCoinsDeposit) { _, entry ->
                            ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
                                CashAndStableCoinsDeposit(onClosed = { backNavigation.navigateBack(entry) })
                            }
                        }
                        receiveGraph(backNavigation, openCrypto = {})
                    }
                }
            }
        }
        waitForText("250 USDC")
        compose.onNode(hasText("Deposit") and hasClickAction()).performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("250 USDC")).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasText("USD Coin") and hasClickAction()).onLast().performClick()
        waitForText("USDC Trading Account")
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("RECEIVE_QR")).fetchSemanticsNodes().isNotEmpty() }
    }

    companion object {
        private const val TOKEN = "home-dashboard-test-session"
    }
}
