package com.blockchain.earn

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.earn.detail.rewards.EarnRewardsDetailViewModel
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailIntent
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailNavigationEvent
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailViewModel
import com.blockchain.earn.savings.detail.flexible.withdrawFlexible
import com.blockchain.koin.activeRewards
import com.blockchain.koin.payloadScope
import com.blockchain.koin.staking
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import com.blockchain.outcome.Outcome
import com.blockchain.api.savings.CustodialTransferRequestDto
import java.math.BigInteger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import piuk.blockchain.android.backend.Holdings
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * The Earn tab's way to the onboarding story, the rewards list and the staking detail, the staking
 * and active rewards details of the seeded balances (`savings.json`), and the flexible withdraw
 * moving the savings balance back into the trading account, through the app's Koin graph and the
 * backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class EarnDetailsTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val held get() = Holdings.of(backend.state).of("ada@example.com")

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()

    @Test
    fun `the Earn tab opens the story on the first visit, then See all the rewards list and a staking position its detail`() {
        val scenario = ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("Earn")
        // The story plays its pages on the compose clock: held still, it stays on its first page.
        compose.mainClock.autoAdvance = false
        click("Earn")
        val deadline = System.currentTimeMillis() + 20_000
        while (compose.onAllNodes(hasContentDescription("Next")).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no story" }
            ShadowLooper.idleMainLooper()
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.mainClock.autoAdvance = true
        waitForText("See all")
        click("See all")
        waitForText("0.002 BTC")
        click("0.1 ETH")
        waitForText("Staking ETH")
        waitForText("3.8% APY")
    }

    @Test
    fun `the staking and active rewards details show the seeded balances and rates`() {
        fun detail(product: org.koin.core.qualifier.Qualifier, asset: String) =
            payloadScope.get<EarnRewardsDetailViewModel> { parametersOf(asset, product) }
                .let { vm -> readUntil({ vm.state.value }) { it !is DataResource.Loading } }
                .let { (it as DataResource.Data).data.run { listOf(cryptoBalanceDisplay, fiatBalanceDisplay, ratePercentDisplay) } }

        assertEquals(listOf("0.1 ETH", "$228.05", "3.8"), detail(staking, "ETH"))
        assertEquals(listOf("0.002 BTC", "$86.50", "6.2"), detail(activeRewards, "BTC"))
    }

    @Test
    fun `the flexible withdraw moves the savings balance into the trading account`() {
        held.trading["ETH"] = BigInteger.ZERO
        held.rewards["ETH"] = BigInteger("300000000000000000")
        val detail = payloadScope.get<EarnFlexibleDetailViewModel> { parametersOf("flexible-ETH") }
        detail.onIntent(EarnFlexibleDetailIntent.LoadData)
        readUntil({ detail.viewState.value }) { it.withdrawState == ButtonState.Enabled }

        val events = mutableListOf<EarnFlexibleDetailNavigationEvent>()
        runBlocking {
            val collecting = launch(start = CoroutineStart.UNDISPATCHED) { detail.navigationEventFlow.collect { events += it } }
            detail.onIntent(EarnFlexibleDetailIntent.Withdraw)
            readUntil({ events.size }) { it == 1 }
            collecting.cancel()
        }
        val withdrawn = runBlocking {
            KoinPlatform.getKoin().get<CustodialWalletManager>().withdrawFlexible(events.single() as EarnFlexibleDetailNavigationEvent.Withdraw)
        }
        assertTrue(withdrawn is Outcome.Success)
        assertEquals(BigInteger.ZERO to BigInteger("300000000000000000"), held.rewards["ETH"] to held.trading["ETH"])

        // Nothing left to withdraw: the button goes, and a transfer of more than the savings balance is refused.
        detail.onIntent(EarnFlexibleDetailIntent.LoadData)
        assertNull(readUntil({ detail.viewState.value }) { it.position is DataResource.Data }.withdrawState)
        val refused = runBlocking {
            KoinPlatform.getKoin().get<com.blockchain.api.savings.SavingsApi>()
                .transfer(CustodialTransferRequestDto("ETH", "1", "SAVINGS", "SIMPLEBUY"))
        }
        assertTrue(refused is Outcome.Failure)
        assertEquals(BigInteger("300000000000000000"), held.trading["ETH"])
    }

    companion object {
        private const val TOKEN = "earn-details-token"
    }
}
