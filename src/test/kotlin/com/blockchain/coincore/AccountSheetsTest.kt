package com.blockchain.coincore

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domaincomponents.accountactions.AccountActionsArgs
import com.blockchain.domaincomponents.accountactions.AccountActionsSheet
import com.blockchain.domaincomponents.nobalance.composable.NoBalanceUpsellSheet
import info.blockchain.balance.AssetCatalogue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** The account actions sheet and the no-balance upsell of the seeded user, through Koin and the stand-in. */
@RunWith(AndroidJUnit4::class)
class AccountSheetsTest : BackendStandInTest() {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `an empty trading account's sheet starts a purchase and sends a locked sale to the upsell`() {
        val started = mutableListOf<AssetAction>()
        val noBalance = mutableListOf<AssetAction>()
        compose.setContent {
            AppTheme {
                AccountActionsSheet(
                    args = AccountActionsArgs.Custodial.WithId("ETH", "Trading.ETH"),
                    onAction = { action, _ -> started += action },
                    onNoBalance = { action, _ -> noBalance += action },
                    onClose = {}
                )
            }
        }
        waitForText("Advanced trading")

        compose.onNodeWithText("ETH Trading Account").assertExists()
        listOf("Buy", "Sell", "Send", "Receive", "Swap", "Earn rewards").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Sell").performClick()
        compose.onNodeWithText("Buy").performClick()
        compose.waitForIdle()

        assertEquals(listOf(AssetAction.Sell), noBalance)
        assertEquals(listOf(AssetAction.Buy), started)
    }

    @Test
    fun `a DeFi account's sheet offers only sending, receiving and swapping`() {
        compose.setContent {
            AppTheme {
                AccountActionsSheet(AccountActionsArgs.NonCustodial("BTC", "BTC.0"), { _, _ -> }, { _, _ -> }, {})
            }
        }
        waitForText("Swap")

        compose.onNodeWithText("DeFi Wallet").assertExists()
        compose.onNodeWithText("Send").assertExists()
        compose.onNodeWithText("Receive").assertExists()
        compose.onNodeWithText("Buy").assertDoesNotExist()
        compose.onNodeWithText("Earn rewards").assertDoesNotExist()
    }

    @Test
    fun `the upsell of an asset the user does not trade offers receiving only`() {
        val ada = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker("ADA")!!
        val chosen = mutableListOf<AssetAction>()
        compose.setContent {
            AppTheme { NoBalanceUpsellSheet("DeFi Wallet", ada, onAction = { chosen += it }, onClose = {}) }
        }
        waitForText("No ADA in DeFi Wallet")

        compose.onNodeWithText("Buy").assertDoesNotExist()
        compose.onNodeWithText("Receive").performClick()
        assertEquals(listOf(AssetAction.Receive), chosen)
    }

    companion object {
        private const val TOKEN = "account-sheets-test-session"
    }
}
