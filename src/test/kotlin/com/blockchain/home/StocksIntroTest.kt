package com.blockchain.home

import androidx.activity.ComponentActivity
import androidx.compose.material.navigation.rememberBottomSheetNavigator
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.home.presentation.navigation.homeGraph
import com.blockchain.home.presentation.stocks.dashboard.composable.STOCKS_INTRO_DISMISS_KEY
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The stocks intro as the home graph registers it: shown, it lists its advantages and is recorded
 * as dismissed; its button goes back.
 */
@RunWith(AndroidJUnit4::class)
class StocksIntroTest : BackendStandInTest() {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the home graph's stocks intro lists its advantages, is recorded as seen and goes back`() {
        val dismissRecorder = GlobalContext.get().get<DismissRecorder>()
        assertFalse(dismissRecorder.isDismissed(STOCKS_INTRO_DISMISS_KEY))
        lateinit var navController: NavHostController
        compose.setContent {
            AppTheme {
                val sheets = rememberBottomSheetNavigator(skipHalfExpanded = true)
                navController = rememberNavController(sheets)
                val backNavigation = rememberBackNavigation(navController)
                CompositionLocalProvider(localNavControllerProvider provides navController) {
                    AppNavHost(sheets, navController, startDestination = HomeDestination.CashAndStableCoins) {
                        homeGraph(navController, backNavigation, openDex = {}, startKyc = {})
                    }
                }
            }
        }
        compose.runOnIdle { navController.navigateTo(HomeDestination.StocksIntro) }
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Hold them in your own wallet")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(20_000) { dismissRecorder.isDismissed(STOCKS_INTRO_DISMISS_KEY) }

        compose.onNode(hasText("Got it") and hasClickAction()).performClick()
        compose.waitUntil(20_000) {
            navController.currentDestination?.route == HomeDestination.CashAndStableCoins.route &&
                compose.onAllNodes(hasText("Key advantages")).fetchSemanticsNodes().isEmpty()
        }
    }

    companion object {
        private const val TOKEN = "stocks-intro-test-session"
    }
}
