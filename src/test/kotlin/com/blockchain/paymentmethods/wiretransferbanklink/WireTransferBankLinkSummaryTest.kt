package com.blockchain.paymentmethods.wiretransferbanklink

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.commonarch.presentation.mvi_v2.compose.rememberBottomSheetNavigator
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.paymentmethods.navigation.paymentMethodsGraph
import com.blockchain.paymentmethods.wiretransferbanklink.navigation.WireTransferBankLinkDestination
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** The wire transfer's summary, on the payment methods graph: the bank's details and the account holder from the backend's user. */
@RunWith(AndroidJUnit4::class)
class WireTransferBankLinkSummaryTest : BackendStandInTest() {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    @Config(qualifiers = "w400dp-h1400dp") // the whole list on screen, the holder last
    fun `the summary shows the bank, the intermediary bank given whole, and the signed-in holder`() {
        compose.setContent {
            AppTheme {
                val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
                val navController = rememberNavController(bottomSheetNavigator)
                val backNavigation = rememberBackNavigation(navController)
                CompositionLocalProvider(localNavControllerProvider provides navController) {
                    AppNavHost(bottomSheetNavigator, navController, startDestination = Start) {
                        composable(Start.route) {}
                        paymentMethodsGraph(backNavigation, close = {})
                    }
                }
                LaunchedEffect(navController) {
                    navController.navigateTo(
                        WireTransferBankLinkDestination.Summary,
                        listOf(
                            NavArgument("accountRoutingNumber", "021000021"),
                            NavArgument("accountNumber", "12345678"),
                            NavArgument("bankName", "First Bank"),
                            NavArgument("intermediaryBankName", "Relay Bank"),
                            NavArgument("intermediaryBankAccountNumber", "555"),
                            NavArgument("intermediaryBankRoutingNumber", "026009593"),
                        )
                    )
                }
            }
        }

        waitForText("Ada Lovelace")
        compose.onAllNodes(hasText("021000021")).fetchSemanticsNodes().single()
        compose.onAllNodes(hasText("026009593")).fetchSemanticsNodes().single()
        compose.onAllNodes(hasText("GB")).fetchSemanticsNodes().single()
    }

    private object Start : ComposeNavigationDestination {
        override val route = "start"
    }

    companion object {
        private const val TOKEN = "wire-transfer-summary-session"
    }
}
