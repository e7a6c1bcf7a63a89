package com.blockchain.centralizedtrading

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import android.os.Looper
import java.math.BigInteger
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.centralizedtrading.CentralizedTradingWrapperActivity

/**
 * The Home tab's Buy and Sell open the trading host with no asset: the host asks for the asset to
 * buy or the account to sell from, then the amount, the checkout and the order run as from a coin.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class TradingPickersTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun held(ticker: String): BigInteger =
        Holdings.of(backend.state).of("ada@example.com").trading[ticker] ?: BigInteger.ZERO

    private fun start(arg: CentralizedTradingEnterAmountArg): ActivityScenario<CentralizedTradingWrapperActivity> =
        ActivityScenario.launch(
            CentralizedTradingWrapperActivity.intent(ApplicationProvider.getApplicationContext(), arg)
        )

    /** Waits for the control to be enabled (the checkout's confirm loads its quote first), then taps it. */
    private fun tap(matcher: SemanticsMatcher) {
        val control = matcher and hasClickAction() and isEnabled()
        compose.waitUntil(20_000) { compose.onAllNodes(control).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(control).onFirst().performClick()
    }

    /** Types the amount, previews it and confirms it on the checkout; waits for the order to move [ticker]. */
    private fun order(amount: String, preview: String, ticker: String) {
        val before = held(ticker)
        // the amount screen is ready once its cash row (source of a buy, target of a sale) shows
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("US Dollar", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        amount.forEach { tap(hasTestTag("KeyboardButton_$it")) }
        tap(hasText(preview))
        tap(hasTestTag("CHECKOUT_CONFIRM"))
        // the status screen reads the order back after a pause: the main looper's clock moves on
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            held(ticker) != before
        }
    }

    @Test
    fun `Home's buy picks the asset and Home's sell the account before the amount`() {
        val cash = held("USD")
        val buy = start(CentralizedTradingEnterAmountArg.Buy())
        tap(hasTestTag("BTC_OTHER_ASSET"))
        order("100", "Preview buy", "BTC")
        assertEquals(cash - BigInteger("10000"), held("USD"))
        buy.close()

        val btc = held("BTC")
        start(CentralizedTradingEnterAmountArg.Sell())
        tap(hasTestTag("BTC_SOURCE_ASSET"))
        order("50", "Preview sell", "USD")
        assertTrue(held("BTC") < btc)
    }

    @Test
    fun `Home's swap picks its source and target on the amount screen, then trades one crypto for the other`() {
        val btc = held("BTC")
        val eth = held("ETH")
        start(CentralizedTradingEnterAmountArg.Swap())
        tap(hasText("Select asset"))
        tap(hasTestTag("BTC_SOURCE_ASSET"))
        // the source row shows the bitcoin account once the sheet has closed; the row left asks for the target
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Available", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        tap(hasText("Select asset"))
        tap(hasText("ETH"))
        "50".forEach { tap(hasTestTag("KeyboardButton_$it")) }
        tap(hasText("Preview", substring = true))
        tap(hasTestTag("CHECKOUT_CONFIRM"))
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            held("ETH") > eth
        }
        assertTrue(held("BTC") < btc)
    }

    @Test
    fun `a finished order's Done leads where its prompt says, and with none the trading host closes`() {
        val buy = start(CentralizedTradingEnterAmountArg.Buy(networkTicker = "BTC"))
        order("20", "Preview buy", "BTC")
        tap(hasText("Done"))
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            var finishing = false
            buy.onActivity { finishing = it.isFinishing }
            finishing
        }
    }

    companion object {
        private const val TOKEN = "trading-pickers-test-session"
    }
}
