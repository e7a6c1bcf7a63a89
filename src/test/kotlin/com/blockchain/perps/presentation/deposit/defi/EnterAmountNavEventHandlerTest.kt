package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.ChromePill
import com.blockchain.chrome.ChromePillHost
import com.blockchain.componentlib.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The DeFi deposit's navigation events: a failed approval shows its pill, a link opens, a completed deposit leaves the flow. */
@RunWith(AndroidJUnit4::class)
class EnterAmountNavEventHandlerTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a failed approval shows a pill naming the token, a link opens, a completed deposit exits`() {
        compose.setContent { AppTheme { ChromePillHost() } }
        val opened = mutableListOf<String>()
        var exited = false
        val handle = { event: EnterAmountNavEvent ->
            handleEnterAmountNavEvent(
                event = event,
                navController = NavHostController(ApplicationProvider.getApplicationContext()),
                receive = {},
                scope = CoroutineScope(Dispatchers.Main),
                uriHandler = object : UriHandler {
                    override fun openUri(uri: String) {
                        opened += uri
                    }
                },
                currentBackStackEntry = null,
                exitFlow = { exited = true },
                chromePillProvider = ChromePill,
                successColor = Color.Green,
                errorColor = Color.Red,
            )
        }

        compose.runOnUiThread { handle(EnterAmountNavEvent.AllowanceTxFailed("USDC")) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Approval for USDC failed").fetchSemanticsNodes().isNotEmpty() }

        compose.runOnUiThread { handle(EnterAmountNavEvent.AllowanceTxUrl("https://etherscan.io/tx/0x1")) }
        assertEquals(listOf("https://etherscan.io/tx/0x1"), opened)

        compose.runOnUiThread { handle(EnterAmountNavEvent.TransactionCompleted) }
        assertTrue(exited)
    }
}
