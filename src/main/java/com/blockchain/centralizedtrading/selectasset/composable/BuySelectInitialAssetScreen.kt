/*
 * Shows a screen for picking the first asset to buy and returns the choice to the screen below it
 * on the back stack. BuySelectInitialAsset owns navigation and the result keys. Assets picks a
 * view for the prices load state and turns search input into PricesViewModel intents. AssetsData
 * lays out the top movers and the asset rows in one lazy list. The model returns a fresh assets
 * value for each search, and the list is redrawn from that value. The two
 * PriceAssets.CategorisedAssets extensions split categorised data into a popular section and a
 * non-overlapping other section.
 */
package com.blockchain.centralizedtrading.selectasset.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.lazylist.paddedItem
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.formatAnalyticsId
import com.blockchain.data.DataResource
import com.blockchain.extensions.minus
import com.blockchain.finproms.composables.RiskDisclaimerHeaderCard
import com.blockchain.koin.payloadScope
import com.blockchain.koin.noFilter
import com.blockchain.componentlib.uiTestTag
import com.blockchain.presentation.price.BalancePriceChangeTableRow
import com.blockchain.prices.domain.TopMoversType
import com.blockchain.prices.prices.PriceAssets
import com.blockchain.prices.prices.PricesIntents
import com.blockchain.prices.prices.PricesLoadStrategy
import com.blockchain.prices.prices.PricesViewModel
import com.blockchain.prices.topmovers.TopMoverViewState
import com.blockchain.prices.topmovers.TopMoversViewModel
import com.blockchain.prices.topmovers.composable.TopMoversScreen
import com.blockchain.stringResources.R
import com.blockchain.chrome.navigation.LocalSupportNavigationProvider
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point of the screen. It reports either a cancel or a picked network ticker, both to the
 * caller's callbacks and to the previous back stack entry's saved state, so the screen that opened
 * this one can read the outcome when it resumes.
 */
@Composable
fun BuySelectInitialAsset(
    onAssetSelected: (String) -> Unit,
    onBack: () -> Unit
) {
    val previousEntry =
        LocalNavControllerProvider.current.previousBackStackEntry
    // The result is handed back to the previous screen through its saved state
    val resultStateHandler = previousEntry?.savedStateHandle
    // System back and the navigation bar's back button both store CANCELED = true before calling
    // onBack. If one of these paths changes, the other must change too, or the caller reads
    // different results for the same action. With no previous entry, the null-safe call skips the
    // store and only onBack runs.
    BackHandler {
        resultStateHandler?.set("CANCELED", true)
        onBack()
    }

    val navigation = LocalSupportNavigationProvider.current

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        NavigationBar(
            title = stringResource(id = R.string.recurring_buy_select_asset_title),
            onBackButtonClick = {
                resultStateHandler?.set("CANCELED", true)
                onBack()
            }
        )
        // On a selection the SELECTED_TICKER key is written before the callback runs. Only
        // networkTicker crosses the screen boundary, not the whole AssetInfo.
        Assets(
            onContactSupport = {
                navigation.launchSupportCenter()
            },
            onAssetSelected = {
                resultStateHandler?.set("SELECTED_TICKER", it.networkTicker)
                onAssetSelected(it.networkTicker)
            }
        )
    }
}

/**
 * The PricesViewModel default comes from Koin's payloadScope. It can be replaced with another
 * instance, which the load effect below treats as a new model.
 */
@Composable
private fun Assets(
    model: PricesViewModel = koinViewModel(scope = payloadScope),
    onContactSupport: () -> Unit,
    onAssetSelected: (AssetInfo) -> Unit
) {
    // The fixed key "CUSTODIALtopMovers" keeps this instance apart from other TopMoversViewModel
    // instances in the same store. Its parameters fix it to custodial mode and all top mover
    // types.
    val topMoversModel: TopMoversViewModel = koinViewModel(
        qualifier = noFilter,
        key = "CUSTODIALtopMovers",
        scope = payloadScope,
        parameters = { parametersOf(WalletMode.CUSTODIAL, TopMoversType.All) }
    )

    val viewState = model.viewState.collectAsStateLifecycleAware()
    // Keyed on the model, so LoadData(TradableOnly) is sent once per model instance and not on
    // each recomposition. A retry goes through Refresh instead.
    LaunchedEffect(key1 = model) {
        model.onIntent(PricesIntents.LoadData(PricesLoadStrategy.TradableOnly))
    }
    val topMoversViewState = topMoversModel.viewState.collectAsStateLifecycleAware()
    // Loading, Data and Error each have their own view. Any other DataResource value ends in
    // IllegalStateException.
    when (val assets = viewState.value.assets) {
        DataResource.Loading -> {
            Loading()
        }

        is DataResource.Data -> {
            // Gives null when the prices state hides top movers and an empty list when they are
            // shown but not loaded yet. The call below turns both into an empty list, and
            // AssetsData then leaves the top movers section out.
            val topMoversAssets = if (viewState.value.showTopMovers) {
                val topMovers = topMoversViewState.value.topMovers
                topMovers ?: listOf()
            } else {
                null
            }
            AssetsData(
                topMoversAssets?.toImmutableList() ?: emptyList<TopMoverViewState>().toImmutableList(),
                assets.data,
                onSearchFocusChanged = {
                    model.onIntent(PricesIntents.SearchFocusChanged(it))
                },
                onSearch = {
                    model.onIntent(PricesIntents.FilterSearch(it))
                },
                onAssetSelected
            )
        }

        is DataResource.Error -> {
            // Only the error's type picks this branch. The screen shows a generic title, and Retry
            // sends Refresh to the same model.
            Error(
                e = assets,
                onRetry = {
                    model.onIntent(PricesIntents.Refresh)
                },
                onContactSupport = onContactSupport
            )
        }
        else -> {
            throw IllegalStateException()
        }
    }
}

@Composable
private fun Loading() {
    // While assets load, the screen shows one shimmer card at the top with small horizontal
    // padding.
    Box(contentAlignment = Alignment.TopStart) {
        ShimmerLoadingCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        )
    }
}

/**
 * Builds the whole list from assets and topMovers. It holds only the scroll state and the local
 * query text.
 */
@Composable
private fun AssetsData(
    topMovers: ImmutableList<TopMoverViewState>,
    assets: PriceAssets,
    onSearchFocusChanged: (Boolean) -> Unit,
    onSearch: (String) -> Unit,
    onAssetSelected: (AssetInfo) -> Unit
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Re-keyed on every new assets value, such as each search filter result, so the list jumps
    // back to the first row instead of keeping a scroll offset past the new, shorter list; and when
    // the top movers arrive, so that they show above the rows instead of being scrolled past.
    LaunchedEffect(key1 = assets, key2 = topMovers.isEmpty()) {
        // The scroll runs in the remembered composition scope rather than in the effect's own
        // scope. A later re-key cancels the effect, but not a scroll already started in that outer
        // scope.
        coroutineScope.launch {
            listState.scrollToItem(0)
        }
    }

    Column(
        modifier = Modifier.background(color = AppColors.background),
        verticalArrangement = Arrangement.Top
    ) {
        // Kept here only to tell an empty list caused by a search apart from an empty list with no
        // query. It mirrors what onSearch sends to the model.
        val searchText = remember { mutableStateOf("") }
        RiskDisclaimerHeaderCard(
            modifier = Modifier.padding(bottom = AppTheme.dimensions.smallSpacing)
        )
        CancelableOutlinedSearch(
            modifier = Modifier
                .uiTestTag("Search")
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            placeholder = stringResource(id = R.string.search_coins_hint),
            onQueryChanged = {
                searchText.value = it
                onSearch(it)
            },
            onFocusChanged = onSearchFocusChanged
        )
        SmallSpacer()
        LazyColumn(state = listState) {
            // The title and carousel are added only when there is at least one top mover. Clicking
            // a mover passes its asset to the same onAssetSelected as the rows below.
            if (topMovers.isNotEmpty()) {
                paddedItem(
                    paddingValues = {
                        PaddingValues(
                            start = AppTheme.dimensions.smallSpacing,
                            top = AppTheme.dimensions.smallSpacing,
                            end = AppTheme.dimensions.smallSpacing
                        )
                    }
                ) {
                    Text(
                        text = stringResource(R.string.top_movers_title),
                        style = AppTheme.typography.title3,
                        color = AppTheme.colors.title,
                        modifier = Modifier
                            .padding(bottom = AppTheme.dimensions.standardSpacing)
                    )
                }

                item {
                    TopMoversScreen(items = topMovers, onClick = { onAssetSelected(it.asset) })
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                }
            }
            when {
                // Branch order matters. A non-empty query with no matches shows a no-results line
                // instead of rows. With an empty query and an empty list, the code falls through
                // to the type branches. For example, with query "" and empty PriceAssets.Assets
                // data, zero rows are drawn and no message appears.
                searchText.value.isNotEmpty() && assets.allAssets.isEmpty() -> {
                    paddedItem(
                        paddingValues = {
                            PaddingValues(
                                AppTheme.dimensions.smallSpacing
                            )
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.select_asset_no_result),
                            style = AppTheme.typography.paragraph1,
                            color = AppTheme.colors.body,
                            modifier = Modifier
                        )
                    }
                }

                assets is PriceAssets.Assets -> {
                    // Rows are keyed by networkTicker. LazyColumn requires keys to be unique
                    // across all of its items, so one ticker must not appear twice in the list.
                    paddedRoundedCornersItems(
                        items = assets.data,
                        key = { it.networkTicker },
                        paddingValues = {
                            PaddingValues(AppTheme.dimensions.smallSpacing)
                        }
                    ) {
                        BalancePriceChangeTableRow(
                            tag = formatAnalyticsId("OTHER_ASSET", it.networkTicker),
                            currency = it,
                            onClick = { onAssetSelected(it) },
                        )
                    }
                }

                assets is PriceAssets.CategorisedAssets -> {
                    // Both sections are computed on each composition of this branch. otherAssets
                    // calls popularAssets again internally.
                    val mostPopularAssets = assets.popularAssets()
                    val otherAssets = assets.otherAssets()
                    if (mostPopularAssets.isNotEmpty()) {
                        // With no popular assets, the popular header, its rows and the separating
                        // spacer are all skipped, and the other section starts the list.
                        paddedItem(
                            paddingValues = {
                                PaddingValues(
                                    start = AppTheme.dimensions.smallSpacing,
                                    top = AppTheme.dimensions.smallSpacing,
                                    end = AppTheme.dimensions.smallSpacing
                                )
                            }
                        ) {
                            Text(
                                text = stringResource(id = R.string.most_popular_assets_title),
                                style = AppTheme.typography.title3,
                                color = AppTheme.colors.title
                            )
                        }

                        paddedRoundedCornersItems(
                            items = mostPopularAssets,
                            key = { it.networkTicker },
                            paddingValues = {
                                PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
                            }
                        ) {
                            BalancePriceChangeTableRow(
                                tag = formatAnalyticsId("MOST_POPULAR_ASSET", it.networkTicker),
                                currency = it,
                                onClick = { onAssetSelected(it) },
                            )
                        }
                        // The gap is added only when an other section follows, so a list with only
                        // popular assets does not end with an extra spacer before the bottom one.
                        if (otherAssets.isNotEmpty()) {
                            item {
                                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                            }
                        }
                    }
                    if (otherAssets.isNotEmpty()) {
                        paddedItem(
                            paddingValues = {
                                PaddingValues(
                                    start = AppTheme.dimensions.smallSpacing,
                                    top = AppTheme.dimensions.smallSpacing,
                                    end = AppTheme.dimensions.smallSpacing
                                )
                            }
                        ) {
                            Text(
                                text = stringResource(id = R.string.other_assets_title),
                                style = AppTheme.typography.title3,
                                color = AppTheme.colors.title
                            )
                        }
                        // The other rows use the same networkTicker key as the popular rows. This
                        // stays valid because otherAssets removes duplicates and leaves out
                        // tickers already shown as popular.
                        paddedRoundedCornersItems(
                            items = otherAssets,
                            key = { it.networkTicker },
                            paddingValues = {
                                PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
                            }
                        ) {
                            BalancePriceChangeTableRow(
                                tag = formatAnalyticsId("OTHER_ASSET", it.networkTicker),
                                currency = it,
                                onClick = { onAssetSelected(it) },
                            )
                        }
                    }
                }

                else -> {
                    throw IllegalStateException()
                }
            }

            // Adds a large spacer after the last item, whatever branch above ran, so the final row
            // is not flush with the bottom edge.
            item {
                Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
            }
        }
    }
}

@Composable
private fun Error(
    e: DataResource.Error,
    onRetry: () -> Unit,
    onContactSupport: () -> Unit
) {
    // Contact support runs the onContactSupport callback from BuySelectInitialAsset, which opens
    // the support center. Retry is the primary button and contact support the secondary one.
    StatusScreen(
        modifier = Modifier.fillMaxSize(),
        state = StatusScreenState.Error,
        icon = Icons.Plus,
        title = stringResource(id = R.string.unexpected_error),
        buttons = listOf(
            StatusScreenButton(
                id = "SELECT_ASSET_ERROR_CONTACT_SUPPORT",
                style = StatusScreenButtonStyle.Secondary,
                text = stringResource(R.string.contact_support),
                onClick = onContactSupport
            ),
            StatusScreenButton(
                id = "SELECT_ASSET_ERROR_RETRY",
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(R.string.retry),
                onClick = onRetry
            )
        )
    )
}

/**
 * Keeps the map entries whose category id is exactly "POPULAR" and joins their lists in map order.
 * For example, {POPULAR: [BTC, ETH], DEFI: [UNI]} gives [BTC, ETH]. With no POPULAR category the
 * result is empty, and the popular section is hidden.
 */
fun PriceAssets.CategorisedAssets.popularAssets(): List<AssetInfo> {
    return data
        .filterKeys { it.category.id == "POPULAR" }
        .values.flatten()
}

/**
 * Joins every non-popular category's list in map order and keeps the first asset for each ticker.
 * It then passes minus a predicate that matches tickers already in the popular list. Example:
 * {POPULAR: [BTC, ETH], DEFI: [ETH, UNI], L1: [SOL, UNI]} gives [ETH, UNI, SOL, UNI], then [ETH,
 * UNI, SOL] after distinctBy. The predicate then matches ETH, because ETH is already listed as
 * popular.
 */
fun PriceAssets.CategorisedAssets.otherAssets(): List<AssetInfo> {
    val popularTickers = popularAssets().map { it.networkTicker }
    return (
            data
                .filterKeys { it.category.id != "POPULAR" }
                .values.flatten()
            ).distinctBy { it.networkTicker }
        .minus { popularTickers.contains(it.networkTicker) }
}
