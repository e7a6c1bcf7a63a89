/*
 * Hosts the centralized trading flow in one Compose navigation host that joins the receive,
 * common, centralized trading, advanced trading and payment-method graphs with two local picker
 * screens. The launching intent carries a JSON-encoded amount argument and may carry an advanced
 * trading order id. Whether that id is present picks the start destination, and a non-empty id
 * also pushes that order's detail once over the orders list. Screens reach KYC, the pickers,
 * receive, advanced trading and support through composition locals provided in NavHost. The
 * pickers report their result by writing to the saved state of the entry beneath them.
 */
package piuk.blockchain.android.ui.centralizedtrading

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.rememberNavController
import com.blockchain.advancedtrading.navigation.AdvTradingDestination
import com.blockchain.advancedtrading.navigation.advTradingGraph
import com.blockchain.advancedtrading.navigation.toAdvTradingOrderDetail
import com.blockchain.advancedtrading.navigation.toAdvTradingEnterAmount
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import com.blockchain.centralizedtrading.navigation.CentralizedTradingDestination
import com.blockchain.centralizedtrading.navigation.centralizedTradingGraph
import com.blockchain.centralizedtrading.selectasset.composable.BuySelectInitialAsset
import com.blockchain.centralizedtrading.source.crypto.composable.CentralizedTradingSourceCryptoAssets
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.AdvancedTradingNavigation
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.KycNavigation
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.chrome.navigation.LocalSupportNavigationProvider
import com.blockchain.chrome.navigation.SupportNavigation
import com.blockchain.chrome.navigation.commonGraph
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.commonarch.presentation.mvi_v2.compose.rememberBottomSheetNavigator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.res.stringResource
import com.blockchain.stringResources.R
import com.blockchain.componentlib.theme.SystemColors
import com.blockchain.flowsapi.presentation.activity.FlowsKycActivity
import com.blockchain.flowsapi.presentation.activity.KycEntryPoint
import com.blockchain.koin.payloadScope
import com.blockchain.transactions.receive.navigation.receiveGraph
import com.blockchain.transactions.receive.navigation.toReceiveAccounts
import com.blockchain.paymentmethods.navigation.paymentMethodsGraph
import com.blockchain.utils.unsafeLazy
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinScopeComponent
import org.koin.core.scope.Scope

/**
 * An activity that only builds the Compose tree; its state lives in the intent extras, the nav
 * back stack and saved composable state.
 */
class CentralizedTradingWrapperActivity : BlockchainActivity(), KoinScopeComponent {

    /**
     * Koin dependencies resolved through this component come from the payload scope.
     */
    override val scope: Scope = payloadScope

    /**
     * Decoded lazily on first read, when centralizedTradingGraph is built. checkNotNull throws
     * IllegalStateException if the extra is absent, and decoding throws on malformed JSON, so
     * launches must go through intent(), which advTradingOrdersIntent() also calls.
     */
    private val arg: CentralizedTradingEnterAmountArg by unsafeLazy {
        checkNotNull(
            intent?.getStringExtra("ARG_CENTRALIZED_TRADING_INIT_ARG")?.let {
                Json.decodeFromString<CentralizedTradingEnterAmountArg>(it)
            }
        )
    }

    /** Set when the host starts on advanced trading's orders list (empty) or an order's detail (its id). */
    private val advTradingOrderId: String? by unsafeLazy { intent?.getStringExtra(ARG_ADV_TRADING_ORDER_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Runs each time this content lambda composes, keeping the status bar transparent.
            rememberSystemUiController().setStatusBarColor(Color.Transparent)

            // finish() is passed down as onBack to rememberBackNavigation, the back handler the
            // graphs below share.
            NavHost(
                onBack = { finish() }
            )
        }
    }

    @Composable
    private fun NavHost(onBack: () -> Unit) {
        // skipHalfExpanded = true makes bottom-sheet destinations open fully instead of stopping
        // half way.
        val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
        // Built on the bottom sheet navigator so sheet destinations and screen destinations share
        // one back stack.
        val navController = rememberNavController(bottomSheetNavigator)
        val backNavigation = rememberBackNavigation(
            navController = navController,
            onBack = onBack
        )

        SystemColors()

        // The features the trading screens open from this host: KYC, the asset to buy or the
        // account to sell from when the flow starts without one, and receive to fund an account.
        val blockchainFeatureNavigation = BlockchainFeatureNavigation(
            kyc = object : KycNavigation {
                // Opens KYC as a separate activity on top of this one, so this host stays below it
                // and is shown again when KYC finishes.
                override fun goToVerificationPrompt() {
                    startActivity(
                        FlowsKycActivity.newIntent(this@CentralizedTradingWrapperActivity, KycEntryPoint.Other)
                    )
                }

                // the KYC status screen is not in this host: the flow ends
                override fun goToStatusCheckFailed() {
                    finish()
                }
            },
            buySelectAsset = { navController.navigateTo(TradingPickerDestination.BuySelectAsset) },
            sellSelectAccount = { navController.navigateTo(TradingPickerDestination.SellSelectAccount) },
            receive = { navController.toReceiveAccounts() },
            // a limit order (the order-type sheet's) continues on advanced trading's amount screen
            advTrading = AdvancedTradingNavigation { arg, navOptions -> navController.toAdvTradingEnterAmount(arg, navOptions) },
        )

        // These locals must wrap AppNavHost so every destination in every graph can read them to
        // navigate.
        CompositionLocalProvider(
            localNavControllerProvider provides navController,
            LocalBlockchainFeatureNavigation provides blockchainFeatureNavigation,
            LocalSupportNavigationProvider provides SupportNavigation {
                // Opens the support page in whatever app handles ACTION_VIEW for the URL; with no
                // such app installed, startActivity throws ActivityNotFoundException.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_CENTER_URL)))
            },
        ) {
            // The flow always starts at EnterAmount with the decoded arg. Dismissing it finishes
            // the whole activity.
            AppNavHost(
                modalBottomSheetNavigator = bottomSheetNavigator,
                navController = navController,
                startDestination = if (advTradingOrderId != null) AdvTradingDestination.Activity else CentralizedTradingDestination.EnterAmount,
                builder = {
                    receiveGraph(
                        backNavigation = backNavigation,
                        openCrypto = {}
                    )

                    commonGraph()

                    // The pickers hand the chosen ticker back to the amount screen below them
                    // (SELECTED_TICKER in its saved state), or CANCELED when the user backs out.
                    composable(TradingPickerDestination.BuySelectAsset) { entry ->
                        ChromeSingleScreen {
                            // Both a selection and a back press pop this entry through
                            // backNavigation.
                            BuySelectInitialAsset(
                                onAssetSelected = { backNavigation.navigateBack(entry) },
                                onBack = { backNavigation.navigateBack(entry) }
                            )
                        }
                    }
                    composable(TradingPickerDestination.SellSelectAccount) { entry ->
                        ChromeSingleScreen {
                            // SellSelectAccount writes its own result to the entry below, then
                            // calls onBack to pop this one.
                            SellSelectAccount(onBack = { backNavigation.navigateBack(entry) })
                        }
                    }

                    centralizedTradingGraph(
                        backNavigation = backNavigation,
                        arg = arg,
                        activityClose = { finish() }
                    )

                    advTradingGraph(
                        backNavigation = backNavigation,
                        activityClose = { finish() }
                    )

                    // Closing the payment-method sheets goes back to the start destination and keeps it.
                    paymentMethodsGraph(
                        backNavigation = backNavigation,
                        close = {
                            navController.popBackStack(destinationId = navController.graph.startDestinationId, inclusive = false)
                        }
                    )
                }
            )
            // An order's detail opens over the orders list, once.
            var detailOpened by rememberSaveable { mutableStateOf(false) }
            // LaunchedEffect(Unit) runs when this composition first enters, and again after the
            // activity is recreated. detailOpened is kept by rememberSaveable across recreation,
            // so the detail is not pushed a second time.
            LaunchedEffect(Unit) {
                // Example: advTradingOrdersIntent(context, "42") starts on the orders list and
                // pushes order 42's detail. advTradingOrdersIntent(context) stores "", which still
                // starts on the orders list but is filtered out here. intent(...) alone leaves the
                // id null, so the flow starts at EnterAmount and nothing happens here.
                if (!detailOpened) advTradingOrderId?.takeIf { it.isNotEmpty() }?.let { navController.toAdvTradingOrderDetail(it) }
                // Set even when no detail was opened, so the check runs at most once per saved
                // state.
                detailOpened = true
            }
        }
    }

    /** The trading accounts holding crypto, to pick the one a sale starts from. */
    @Composable
    private fun SellSelectAccount(onBack: () -> Unit) {
        // The saved state of the entry below this picker, the screen that opened it. It is null if
        // this picker is the only entry; nothing is then written, but onBack still runs.
        val result = localNavControllerProvider.current.previousBackStackEntry?.savedStateHandle
        // System back and the bar's back button both set CANCELED before popping, so the screen
        // below can tell a cancel apart from a pick.
        BackHandler {
            result?.set("CANCELED", true)
            onBack()
        }
        Column {
            NavigationBar(
                title = stringResource(R.string.common_sell),
                onBackButtonClick = {
                    result?.set("CANCELED", true)
                    onBack()
                }
            )
            // With includeStableCoins = true, stablecoin accounts are listed too. A selection that
            // is not a CryptoAsset writes nothing, yet onBack still pops, leaving neither
            // SELECTED_TICKER nor CANCELED for the screen below.
            CentralizedTradingSourceCryptoAssets(includeStableCoins = true) { selection ->
                (selection as? CentralizedTradingAssetSelection.CryptoAsset)?.let {
                    // The screen below receives the asset's networkTicker under the
                    // SELECTED_TICKER key.
                    result?.set("SELECTED_TICKER", it.networkTicker)
                }
                onBack()
            }
        }
    }

    /** The pickers of the flow's start, on this host's nav graph. */
    private enum class TradingPickerDestination(override val route: String) : ComposeNavigationDestination {
        /**
         * navigateTo resolves by route string, so these routes must not collide with routes in the
         * other graphs registered in AppNavHost.
         */
        BuySelectAsset("CENTRALIZED_TRADING_BUY_SELECT_ASSET"),
        SellSelectAccount("CENTRALIZED_TRADING_SELL_SELECT_ACCOUNT"),
    }

    /**
     * Allows screenshots on these screens instead of always disabling them.
     */
    override val alwaysDisableScreenshots: Boolean
        get() = false

    companion object {
        private const val SUPPORT_CENTER_URL = "https://support.wallet-service.example/"
        /**
         * The extra key read by advTradingOrderId. Its presence, even with the value "", switches
         * the start destination to the orders list.
         */
        private const val ARG_ADV_TRADING_ORDER_ID = "ARG_ADV_TRADING_ORDER_ID"

        /** Starts on advanced trading's orders list, or with [orderId] on that order's detail over it. */
        fun advTradingOrdersIntent(context: Context, orderId: String? = null): Intent =
            intent(context, CentralizedTradingEnterAmountArg.Buy()).putExtra(ARG_ADV_TRADING_ORDER_ID, orderId.orEmpty())

        /**
         * Puts only the amount argument and no order id extra, so the host starts at EnterAmount.
         */
        fun intent(context: Context, arg: CentralizedTradingEnterAmountArg): Intent {
            return Intent(context, CentralizedTradingWrapperActivity::class.java).apply {
                // Encoded with the declared type CentralizedTradingEnterAmountArg, the same type
                // the arg property decodes with, so both sides use the same serializer.
                putExtra(
                    "ARG_CENTRALIZED_TRADING_INIT_ARG",
                    Json.encodeToString<CentralizedTradingEnterAmountArg>(arg)
                )
            }
        }
    }
}
