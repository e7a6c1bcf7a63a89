package com.blockchain.chrome

import androidx.lifecycle.viewModelScope
import com.blockchain.chrome.composable.BottomNavigationMode
import com.blockchain.chrome.navigation.ChromeDashboardDestination
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewModelCacheConfig
import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import com.blockchain.predictions.PredictionsDeeplinkDestination
import com.blockchain.walletmode.WalletMode
import com.blockchain.walletmode.WalletModeService
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The main screen: which top item, dashboard and bottom tab are shown. The wallet mode follows
 * [WalletModeService]; the rest is kept in [multiAppStateCache] and restored on the next start.
 */
class MultiAppViewModel(
    private val walletModeService: WalletModeService,
    private val multiAppStateCache: ViewStateCache<MultiAppViewState>,
) : MviViewModel<MultiAppIntent, MultiAppViewState, MultiAppModelState, MultiAppNavigationEvent, ModelConfigArgs.NoArgs>(
    initialState = MultiAppModelState()
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        viewModelScope.launch {
            val restored = multiAppStateCache.cachedState(CACHE_KEY)
            walletModeService.walletMode.collect { mode ->
                updateState {
                    val top = it.selectedTopNavigationItem ?: restored?.selectedTopNavigationItem
                    it.copy(
                        // Perps and predictions show their tabs; their own parts decide what the
                        // tabs hold.
                        modeSwitcherOptions = ChromeModeOptions.MultiSelection(
                            modes = WalletMode.entries.toList(),
                            perpsEnabld = true,
                            predictionsEnabled = true,
                        ),
                        selectedTopNavigationItem = when (top) {
                            null, is ChromeTopNavigationItem.WalletModeNavigationItem ->
                                ChromeTopNavigationItem.WalletModeNavigationItem(mode)
                            else -> top
                        },
                        dashboard = if (it.modeSwitcherOptions == null) {
                            restored?.dashboard ?: it.dashboard
                        } else {
                            it.dashboard
                        },
                        shouldUseCentralizedTrading = if (it.modeSwitcherOptions == null) {
                            restored?.shouldUseCentralizedTrading ?: it.shouldUseCentralizedTrading
                        } else {
                            it.shouldUseCentralizedTrading
                        },
                    ).withValidBottomItem()
                }
            }
        }
    }

    override fun MultiAppModelState.reduce() = MultiAppViewState(
        modeSwitcherOptions = modeSwitcherOptions,
        selectedTopNavigationItem = selectedTopNavigationItem,
        isCached = false,
        isRefreshing = isRefreshing,
        bottomNavigationItems = bottomNavigationItems(),
        selectedBottomNavigationItem = selectedBottomNavigationItem,
        dashboard = dashboard,
        shouldUseCentralizedTrading = shouldUseCentralizedTrading,
        predictionsDeeplink = predictionsDeeplink,
    )

    override suspend fun cacheConfig() = ViewModelCacheConfig(multiAppStateCache, CACHE_KEY)

    override suspend fun handleIntent(modelState: MultiAppModelState, intent: MultiAppIntent) {
        when (intent) {
            is MultiAppIntent.TopNavigationItemSelected -> selectTopNavigationItem(intent.item)
            MultiAppIntent.AiSelected -> updateState { it.copy(dashboard = ChromeDashboardDestination.June) }
            is MultiAppIntent.BottomNavigationItemSelected -> selectBottomNavigationItem(intent.item)
            MultiAppIntent.RefreshStarted -> updateState { it.copy(isRefreshing = true) }
            MultiAppIntent.RefreshComplete -> updateState { it.copy(isRefreshing = false) }
            is MultiAppIntent.OpenDeepLink -> openDeepLink(intent)
        }
    }

    private suspend fun selectTopNavigationItem(item: ChromeTopNavigationItem) {
        if (item is ChromeTopNavigationItem.WalletModeNavigationItem) {
            walletModeService.updateEnabledWalletMode(item.walletMode)
        }
        updateState {
            it.copy(
                selectedTopNavigationItem = item,
                dashboard = when (item) {
                    is ChromeTopNavigationItem.WalletModeNavigationItem -> ChromeDashboardDestination.Wallets
                    ChromeTopNavigationItem.PerpsNavigationItem -> ChromeDashboardDestination.Perps
                    ChromeTopNavigationItem.PredictionsNavigationItem -> ChromeDashboardDestination.Predictions
                },
            ).withValidBottomItem()
        }
    }

    /**
     * A tab of another dashboard or mode first switches to it.
     */
    private suspend fun selectBottomNavigationItem(item: ChromeBottomNavigationItem) {
        val state = modelState
        if (item !in state.bottomNavigationItems().orEmpty()) {
            val top = when (item) {
                in predictionsBottomNavigationItems() -> ChromeTopNavigationItem.PredictionsNavigationItem
                else -> WalletMode.entries.firstOrNull {
                    item in BottomNavigationMode.forWalletMode(it).bottomNavigationItems()
                }?.let { ChromeTopNavigationItem.WalletModeNavigationItem(it) } ?: return
            }
            selectTopNavigationItem(top)
        }
        updateState { it.copy(selectedBottomNavigationItem = item) }
    }

    /**
     * The main screen's links are `/app/<tab or dashboard>`: `perps`, `predictions`, `june` or a
     * tab's route. Any other link goes on to the NavHost.
     */
    private suspend fun openDeepLink(intent: MultiAppIntent.OpenDeepLink) {
        val segments = intent.uri.pathSegments
        val target = segments.getOrNull(1).takeIf { segments.firstOrNull() == DEEP_LINK_PREFIX }
        val options = modelState.modeSwitcherOptions
        when {
            target == PERPS_LINK && options?.perpsEnabld == true ->
                selectTopNavigationItem(ChromeTopNavigationItem.PerpsNavigationItem)
            target == PREDICTIONS_LINK && options?.predictionsEnabled == true -> {
                selectTopNavigationItem(ChromeTopNavigationItem.PredictionsNavigationItem)
                // `/app/predictions/<event|search|deposit>?…` goes on to the dashboard as its payload.
                segments.getOrNull(2)?.let { destination ->
                    val uri = intent.uri
                    val payload = PredictionsDeeplinkDestination(
                        destination = destination.uppercase(),
                        id = uri.getQueryParameter("id"),
                        query = uri.getQueryParameter("query"),
                        category = uri.getQueryParameter("category"),
                        accountId = uri.getQueryParameter("accountId"),
                        currencyTicker = uri.getQueryParameter("code"),
                        method = uri.getQueryParameter("method"),
                        network = uri.getQueryParameter("network"),
                    )
                    updateState { it.copy(predictionsDeeplink = Json.encodeToString(payload)) }
                }
            }
            target == JUNE_LINK -> updateState { it.copy(dashboard = ChromeDashboardDestination.June) }
            else -> ChromeBottomNavigationItem.entries.firstOrNull { it.destination.route == target }
                ?.let { selectBottomNavigationItem(it) }
                ?: navigate(MultiAppNavigationEvent.OpenDeepLink(intent.uri))
        }
    }

    private fun MultiAppModelState.bottomNavigationItems(): List<ChromeBottomNavigationItem>? =
        when (dashboard) {
            ChromeDashboardDestination.Wallets ->
                (selectedTopNavigationItem as? ChromeTopNavigationItem.WalletModeNavigationItem)?.let {
                    BottomNavigationMode.forWalletMode(it.walletMode).bottomNavigationItems()
                }
            ChromeDashboardDestination.Predictions -> BottomNavigationMode.Predictions.bottomNavigationItems()
            ChromeDashboardDestination.Perps,
            ChromeDashboardDestination.June -> null
        }

    /**
     * Keeps the selected tab when the new dashboard has it, else selects the first of its tabs.
     */
    private fun MultiAppModelState.withValidBottomItem(): MultiAppModelState {
        val items = bottomNavigationItems() ?: return this
        return if (selectedBottomNavigationItem in items) this else copy(selectedBottomNavigationItem = items.first())
    }

    companion object {
        const val CACHE_KEY = "MultiAppViewState"
        private const val DEEP_LINK_PREFIX = "app"
        private const val PERPS_LINK = "perps"
        private const val PREDICTIONS_LINK = "predictions"
        private const val JUNE_LINK = "june"
    }
}

fun indicatorDismissKey(chromeBottomNavigationItem: ChromeBottomNavigationItem): String {
    // The key is built from the enum constant's name, so renaming a constant changes its key.
    return "BOTTOM_NAV_INDICATOR_" + chromeBottomNavigationItem.name
}
