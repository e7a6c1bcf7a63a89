package com.blockchain.chrome.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.chrome.navigation.MemesChromeGridHost
import com.blockchain.chrome.navigation.NftChromeGridHost
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.MultiAppIntent
import com.blockchain.chrome.MultiAppViewState
import com.blockchain.chrome.navigation.ChromeDashboardDestination
import com.blockchain.chrome.navigation.EarnChromeListHost
import com.blockchain.chrome.navigation.HomeChromeListHost
import com.blockchain.coinview.presentation.navigation.CoinviewDestination
import com.blockchain.coinview.presentation.navigation.toCoinview
import com.blockchain.navigation.NavArgument
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import info.blockchain.balance.AssetInfo
import com.blockchain.chrome.ChromeTopNavigationItem
import com.blockchain.walletmode.WalletMode
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.showsModeSwitcher
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowsapi.presentation.composable.KycCheck
import com.blockchain.perps.presentation.PerpsDashboard
import com.blockchain.perps.presentation.PerpsDestination
import com.blockchain.perps.presentation.PerpsMarketDetailsArg
import com.blockchain.perps.presentation.PerpsPositionDetailsArg
import com.blockchain.predictions.presentation.PredictionsDashboard
import com.blockchain.predictions.presentation.PredictionsDashboardTab
import com.blockchain.predictions.presentation.PredictionsDestination
import com.blockchain.predictions.presentation.navigateToBuyOutcome
import com.blockchain.predictions.presentation.navigateToEventview
import com.blockchain.predictions.presentation.navigateToPositionTrade
import com.blockchain.predictions.presentation.withdrawals.PredictionsBootstrapWithdrawalNavigation
import com.blockchain.predictions.presentation.withdrawals.toWithdrawalDestination
import com.blockchain.koin.payloadScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.blockchain.stringResources.R
import com.blockchain.home.presentation.juneai.JuneHome
import com.blockchain.home.presentation.navigation.JuneDestination
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.home.presentation.navigation.navigateToFiatActionDetail
import info.blockchain.balance.FiatCurrency
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * The main screen: the top bar (modes, perps, predictions and June), the dashboard under it, and the
 * bottom tabs of the wallet and predictions dashboards. Each tab's content is registered in the tab
 * NavHost below as its part comes in; until then the tab shows a placeholder.
 */
@Composable
fun MultiAppChrome(
    state: MultiAppViewState,
    onIntent: (MultiAppIntent) -> Unit,
    openSettings: () -> Unit = {},
    openPredictionsIntro: () -> Unit = {},
) {
    val tabNavController = rememberNavController()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        val options = state.modeSwitcherOptions
        val selectedTop = state.selectedTopNavigationItem
        if (options != null && selectedTop != null && options.showsModeSwitcher()) {
            TopNavigationTabsBar(
                modifier = Modifier.background(AppTheme.colors.primary),
                modeOptions = options,
                selectedTopNavigationItem = selectedTop,
                currentTarget = state.dashboard,
                onAiButtonClicked = { onIntent(MultiAppIntent.AiSelected) },
                onIndicatorPositionChanged = {},
                onItemSelected = { onIntent(MultiAppIntent.TopNavigationItemSelected(it)) },
                onItemLongClicked = {},
            )
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (state.dashboard) {
                ChromeDashboardDestination.Wallets,
                ChromeDashboardDestination.Predictions -> TabNavHost(tabNavController, state, openSettings, onIntent, openPredictionsIntro)
                ChromeDashboardDestination.Perps -> {
                    // The dashboard's lists and rows open the perps graph on the app's NavHost.
                    val appNavController = LocalNavControllerProvider.current
                    PerpsDashboard(
                        openSettings = openSettings,
                        allMarkets = { appNavController.navigateTo(PerpsDestination.AllMarkets) },
                        deposit = { appNavController.navigateTo(PerpsDestination.DepositFundsBottomSheet) },
                        allPositions = { appNavController.navigateTo(PerpsDestination.AllPositions) },
                        positionDetails = {
                            appNavController.navigateTo(PerpsDestination.PositionView, listOf(NavArgument(PerpsPositionDetailsArg, it)))
                        },
                        marketDetails = {
                            appNavController.navigateTo(PerpsDestination.MarketView, listOf(NavArgument(PerpsMarketDetailsArg, it)))
                        },
                    )
                }
                ChromeDashboardDestination.June -> JuneDashboard()
            }
        }
        val items = state.bottomNavigationItems
        if (!items.isNullOrEmpty()) {
            MultiAppBottomNavigation(
                items = items,
                selectedItem = state.selectedBottomNavigationItem,
                onItemSelected = { onIntent(MultiAppIntent.BottomNavigationItemSelected(it)) },
            )
        }
    }
}

@Composable
private fun TabNavHost(
    tabNavController: NavHostController,
    state: MultiAppViewState,
    openSettings: () -> Unit,
    onIntent: (MultiAppIntent) -> Unit,
    openPredictionsIntro: () -> Unit = {},
) {
    val selected = state.selectedBottomNavigationItem
    val appNavController = localNavControllerProvider.current
    LaunchedEffect(selected) {
        if (tabNavController.currentDestination?.route != selected.destination.route) {
            tabNavController.navigate(selected.destination.route) {
                popUpTo(tabNavController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
    NavHost(
        navController = tabNavController,
        startDestination = selected.destination.route,
    ) {
        // A tab whose part is not in the app yet shows its placeholder; each part registers its
        // tab's content here instead as it comes in.
        ChromeBottomNavigationItem.entries.forEach { item ->
            composable(item.destination.route) {
                // The memes and NFT tabs carry the dashboard menu (their hosts take openSettings).
                if (item == ChromeBottomNavigationItem.HOME) {
                    // The home dashboard of the selected mode: Trading or Wallet (DeFi); an asset opens its view.
                    val appNavController = LocalNavControllerProvider.current
                    HomeChromeListHost(
                        modifier = Modifier,
                        walletMode = (state.selectedTopNavigationItem as? ChromeTopNavigationItem.WalletModeNavigationItem)
                            ?.walletMode ?: WalletMode.CUSTODIAL,
                        enableRefresh = false,
                        refreshStarted = {},
                        refreshComplete = {},
                        updateScrollInfo = {},
                        // An asset opens its coin view on the app's NavHost, the user's cash its fund's detail.
                        assetOnClick = { currency ->
                            (currency as? AssetInfo)?.let(appNavController::toCoinview)
                            (currency as? FiatCurrency)?.let(appNavController::navigateToFiatActionDetail)
                        },
                        openCryptoAssets = { appNavController.navigateTo(HomeDestination.CryptoTokensAndCollectibles) },
                        openCashAndStableCoins = { appNavController.navigateTo(HomeDestination.CashAndStableCoins) },
                        // The whole of the custodial activity: the activity list of no one asset.
                        openActivity = {
                            appNavController.navigateTo(
                                CoinviewDestination.Activity,
                                listOf(NavArgument(key = "networkTicker", value = ALL_ASSETS))
                            )
                        },
                    )(this, it)
                } else if (item == ChromeBottomNavigationItem.EARN) {
                    // Earn is for verified users: the KYC check opens the flow first, and a user
                    // who leaves it unverified goes back to Home.
                    KycCheck(
                        onExit = { onIntent(MultiAppIntent.BottomNavigationItemSelected(ChromeBottomNavigationItem.HOME)) },
                    ) {
                        EarnChromeListHost(
                            modifier = Modifier,
                            enableRefresh = false,
                            refreshStarted = {},
                            refreshComplete = {},
                            updateScrollInfo = {},
                            selectedNavigationItem = selected,
                            launchQrScanner = {},
                        )(this@composable, it)
                    }
                } else if (item == ChromeBottomNavigationItem.MEMES) {
                    MemesChromeGridHost(
                        modifier = Modifier,
                        enableRefresh = false,
                        refreshStarted = {},
                        refreshComplete = {},
                        updateScrollInfo = {},
                        openSettings = openSettings,
                        launchQrScanner = {},
                    )(this, it)
                } else if (item == ChromeBottomNavigationItem.NFT) {
                    val appNavController = LocalNavControllerProvider.current
                    NftChromeGridHost(
                        modifier = Modifier,
                        enableRefresh = false,
                        refreshStarted = {},
                        refreshComplete = {},
                        updateScrollInfo = {},
                        selectedNavigationItem = selected,
                        navController = appNavController,
                        openSettings = openSettings,
                        launchQrScanner = {},
                        openNftHelp = {},
                        onReceivedAccountDetails = appNavController::toReceiveAccountDetail,
                    )(this, it)
                } else if (item in PREDICTIONS_TABS) {
                    val appNavController = LocalNavControllerProvider.current
                    val scope = rememberCoroutineScope()
                    // The three predictions tabs show the one dashboard on their own tab.
                    PredictionsDashboard(
                        tab = PREDICTIONS_TABS.getValue(item),
                        topInset = 0.dp,
                        deeplink = state.predictionsDeeplink,
                        onSettingsClick = openSettings,
                        // Predictions trade from the DeFi wallet: log in to one, or make one.
                        onCreateWallet = { appNavController.navigateTo(HomeDestination.DefiWalletCreation) },
                        onLogin = { appNavController.navigateTo(HomeDestination.DefiWalletSelection) },
                        onShowIntroScreens = openPredictionsIntro,
                        onDeposit = { appNavController.navigateTo(PredictionsDestination.DepositFundsBottomSheet) },
                        // The Portfolio's Withdraw: the wallets sheet, or the next step when one wallet takes it.
                        onAddFunds = {
                            // On the main thread: the navigation follows the wallets' fetch.
                            scope.launch(Dispatchers.Main) {
                                appNavController.toWithdrawalDestination(
                                    payloadScope.get<PredictionsBootstrapWithdrawalNavigation>().nextWithdrawalDestination(null),
                                )
                            }
                        },
                        onEventClick = appNavController::navigateToEventview,
                        onOpenEventById = appNavController::navigateToEventview,
                        onOutcomeClick = appNavController::navigateToBuyOutcome,
                        onRetry = {},
                        onPositionClick = appNavController::navigateToPositionTrade,
                        onLoadMoreEvents = {},
                        onPositionsSeeAll = { appNavController.navigateTo(PredictionsDestination.Positions) },
                        onActivitySeeAll = { appNavController.navigateTo(PredictionsDestination.Activity) },
                        onPortfolioShortcutClick = {
                            onIntent(MultiAppIntent.BottomNavigationItemSelected(ChromeBottomNavigationItem.PREDICTIONS_PORTFOLIO))
                        },
                    )
                } else {
                    ChromePlaceholder(item.label)
                }
            }
        }
    }
}

/**
 * The June pill's dashboard. A new chat is a new view model: each chat gets its own view model
 * store, dropped (and its view model cleared) when the next chat starts.
 */
@Composable
private fun JuneDashboard() {
    var chat by rememberSaveable { mutableIntStateOf(0) }
    val store = remember(chat) { ViewModelStore() }
    DisposableEffect(store) { onDispose { store.clear() } }
    val owner = remember(store) { object : ViewModelStoreOwner { override val viewModelStore = store } }
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
        val navController = LocalNavControllerProvider.current
        JuneHome(
            onPrimaryAction = { navController.navigateTo(JuneDestination.InfoBottomSheet) },
            onSecondaryAction = { navController.navigateTo(JuneDestination.ChatHistory) },
            startNewChat = { chat++ },
            onChromeCreated = {},
        )
    }
}

/**
 * What a tab or dashboard shows while its part is not in the app.
 */
@Composable
private fun ChromePlaceholder(@StringRes title: Int) {
    Column(
        modifier = Modifier.fillMaxSize().padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = stringResource(title), style = AppTheme.typography.title3, color = AppTheme.colors.title)
        Text(
            text = stringResource(R.string.chrome_placeholder_unavailable),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body,
        )
    }
}

/** No asset's ticker: the coin view's activity list shows the activity of every asset for it. */
private const val ALL_ASSETS = "ALL"

private val PREDICTIONS_TABS = mapOf(
    ChromeBottomNavigationItem.PREDICTIONS_DISCOVER to PredictionsDashboardTab.Discover,
    ChromeBottomNavigationItem.PREDICTIONS_LIVE to PredictionsDashboardTab.Live,
    ChromeBottomNavigationItem.PREDICTIONS_PORTFOLIO to PredictionsDashboardTab.Portfolio,
)
