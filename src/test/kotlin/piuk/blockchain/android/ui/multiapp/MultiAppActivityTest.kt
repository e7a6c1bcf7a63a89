package piuk.blockchain.android.ui.multiapp

import activeassets.ViewstateQueries
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.DeepLinkCenter
import com.blockchain.chrome.MultiAppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.BlockchainApplication

@RunWith(AndroidJUnit4::class)
class MultiAppActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    private fun launch(): ActivityScenario<MultiAppActivity> =
        ActivityScenario.launch<MultiAppActivity>(MultiAppActivity::class.java).also { compose.waitForIdle() }

    private fun assertDiscover() {
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Discover").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodesWithText("Not available in this version yet").fetchSemanticsNodes().isEmpty()
        }
    }

    /** The Home tab shows the home dashboard of the selected mode. */
    private fun assertDashboard(tag: String) {
        compose.waitUntil(20_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun `the main screen opens on the home tab of trading`() {
        launch()
        listOf("Trading", "Wallet", "Perps", "Predictions", "Earn", "Memes").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        assertDashboard("CUSTODIAL_HOME_DASHBOARD")
    }

    @Test
    fun `a switched tab and mode change the content, and the mode and dashboard survive a restart`() {
        var scenario = launch()
        compose.onNodeWithText("Memes").performClick()
        // The Memes tab shows its grid in place of the Home tab's placeholder.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Not available in this version yet").fetchSemanticsNodes().isEmpty() }

        compose.onNodeWithText("Wallet").performClick()
        assertDashboard("DEFI_HOME_DASHBOARD")
        compose.onAllNodesWithText("Earn").assertCountEquals(0)
        scenario = restartOnceSaved(scenario, "\"walletMode\":\"NON_CUSTODIAL\"")
        assertDashboard("DEFI_HOME_DASHBOARD")
        compose.onNodeWithText("NFTs").assertExists()
        compose.onNodeWithText("Earn").assertDoesNotExist()

        compose.onNodeWithText("Predictions").performClick()
        // The Predictions mode opens on its Discover tab, which shows the events dashboard.
        assertDiscover()
        restartOnceSaved(scenario, "\"dashboard\":\"Predictions\"")
        assertDiscover()
        compose.onNodeWithText("Live").assertExists()
    }

    @Test
    fun `a link dispatched through the deep-link centre opens its tab`() {
        launch()
        runBlocking { DeepLinkCenter.dispatch(Uri.parse("https://wallet.example/app/nft")) }
        // The NFTs tab shows the wallet's collectibles in place of the Home tab's placeholder.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Not available in this version yet").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Earn").assertDoesNotExist()

        runBlocking { DeepLinkCenter.dispatch(Uri.parse("https://wallet.example/app/perps")) }
        // The Perps mode shows the perps dashboard (its Deposit and Withdraw actions) in place of a placeholder.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Withdraw").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("NFTs").assertDoesNotExist()
    }

    /** Waits for the screen's state to be saved, then starts the app again as a new process would. */
    private fun restartOnceSaved(
        scenario: ActivityScenario<MultiAppActivity>,
        saved: String,
    ): ActivityScenario<MultiAppActivity> {
        compose.waitUntil(20_000) { savedState().contains(saved) }
        scenario.close()
        stopKoin()
        ApplicationProvider.getApplicationContext<BlockchainApplication>().onCreate()
        return launch()
    }

    private fun savedState(): String =
        KoinPlatform.getKoin().get<ViewstateQueries>().selectByKey(MultiAppViewModel.CACHE_KEY).executeAsOneOrNull()
            ?.state.orEmpty()
}
