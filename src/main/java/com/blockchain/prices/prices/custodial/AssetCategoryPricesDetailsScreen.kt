/*
 * Renders the price list for one asset category, backed by a CategoryPricesViewModel that Koin
 * supplies with the category as its parameter. The screen sends a load intent once, then redraws
 * from the view model's state. Nothing is composed until that state holds loaded data. The layout
 * is a navigation bar, a dismissable description card, an optional search field, and a lazy list
 * of asset rows (or a no-results row) followed by news cards. Dismissing the card and typing a
 * search go back to the view model as intents, while back presses and asset clicks go to the
 * caller's callbacks.
 */
package com.blockchain.prices.prices.custodial

import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.alert.CardAlert
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.lazylist.paddedItem
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItem
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.price.BalancePriceChangeTableRow
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetInfo
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AssetCategoryPricesDetailsScreen(
    category: AssetCategory,
    title: String,
    categoryDescription: String,
    onBackClick: () -> Unit,
    onAssetClick: (AssetInfo) -> Unit,
) {
    // The view model is resolved from the payload scope, and the category reaches it through
    // parametersOf.
    val categoryPricesViewModel: CategoryPricesViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(category) },
    )

    // The state is collected in a lifecycle-aware way, and each new state recomposes the screen.
    val state by categoryPricesViewModel.viewState.collectAsStateLifecycleAware()

    // The effect is keyed on the view model instance, so recomposition does not resend the load
    // intent. It runs once on entering composition, and again only if a different instance is
    // returned.
    LaunchedEffect(categoryPricesViewModel) {
        categoryPricesViewModel.onIntent(CategoryPricesIntent.LoadCategoryPrices)
    }

    // The safe cast turns any DataResource variant other than Data into null. The generic type
    // argument is not checked at runtime.
    val items = (state.data as? DataResource.Data<List<AssetInfo>>)?.data

    // While items is null (for example before loading finishes), the screen composes nothing at
    // all, not even the navigation bar with its back button.
    if (items != null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .padding(bottom = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            NavigationBar(
                title = title,
                icon = StackedIcon.None,
                onBackButtonClick = onBackClick,
            )

            // The card animates in and out with the state flag. Closing it only sends
            // DismissDescription, so the card disappears once the view model clears
            // showCategoryDescription.
            AnimatedVisibility(state.showCategoryDescription) {
                CardAlert(
                    modifier = Modifier
                        .padding(
                            start = AppTheme.dimensions.smallSpacing,
                            top = AppTheme.dimensions.tinySpacing,
                            end = AppTheme.dimensions.smallSpacing,
                            bottom = AppTheme.dimensions.smallSpacing,
                        ),
                    title = categoryDescription,
                    isDismissable = true,
                    onClose = {
                        categoryPricesViewModel.onIntent(CategoryPricesIntent.DismissDescription)
                    },
                )
            }

            if (state.showSearchField) {
                // Without the card above it, this tiny spacer stands in for the gap the card's top
                // padding would have given the search field.
                if (!state.showCategoryDescription) {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                }
                CancelableOutlinedSearch(
                    value = state.searchText,
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimensions.smallSpacing),
                    placeholder = stringResource(id = R.string.search_coin),
                    onQueryChanged = {
                        categoryPricesViewModel.onIntent(CategoryPricesIntent.Search(it))
                    },
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            }

            // The list gets no top padding when the card or the search field sits above it, since
            // each already leaves a smallSpacing gap below itself. Otherwise a tinySpacing gap
            // separates the first row from the navigation bar.
            LazyColumn(
                modifier = Modifier
                    .padding(
                        top = if (state.showCategoryDescription || state.showSearchField) {
                            AppTheme.dimensions.noSpacing
                        } else {
                            AppTheme.dimensions.tinySpacing
                        },
                    ),
            ) {
                // An empty loaded list shows a single "no results" row instead of asset rows.
                if (items.isNotEmpty()) {
                    assets(
                        assets = items.toImmutableList(),
                        onAssetClick = onAssetClick,
                    )
                } else {
                    noResults()
                }

                // news is hidden while a search is active
                state.news.takeUnless {
                    // takeUnless yields null for an empty news list or a non-empty search text, so
                    // the let block then adds no items. Otherwise a referral card heads the
                    // section, followed by one rounded item per news entry.
                    it.isEmpty() || state.searchText.isNotEmpty()
                }?.let { news ->
                    paddedItem(
                        paddingValues = {
                            PaddingValues(
                                start = AppTheme.dimensions.smallSpacing,
                                top = AppTheme.dimensions.standardSpacing,
                                end = AppTheme.dimensions.smallSpacing,
                                bottom = AppTheme.dimensions.tinySpacing,
                            )
                        },
                        content = {
                            NewsReferralCard()
                        },
                    )

                    // News items are passed without a key, so their list identity follows their
                    // position.
                    paddedRoundedCornersItems(
                        news,
                        paddingValues = {
                            PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
                        },
                        content = {
                            NewsCard(
                                news = it,
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Adds one rounded-corner row per asset, keyed by networkTicker so scroll and item state follow an
 * asset when the list changes. LazyColumn requires unique keys, so tickers must be distinct within
 * the list. The row tag is the ticker plus "_ASSET", e.g. "BTC" becomes "BTC_ASSET".
 */
private fun LazyListScope.assets(assets: ImmutableList<AssetInfo>, onAssetClick: (AssetInfo) -> Unit) {
    paddedRoundedCornersItems(
        items = assets,
        key = { it.networkTicker },
        paddingValues = { PaddingValues(horizontal = AppTheme.dimensions.smallSpacing) },
        content = { asset ->
            BalancePriceChangeTableRow(
                tag = asset.networkTicker + "_ASSET",
                currency = asset,
                onClick = {
                    onAssetClick(asset)
                },
            )
        },
    )
}

/**
 * Adds a single rounded row with centred "no results" text. It uses the same horizontal inset as
 * the asset rows, so it lines up with where they would appear.
 */
private fun LazyListScope.noResults() {
    paddedRoundedCornersItem(
        paddingValues = { PaddingValues(horizontal = AppTheme.dimensions.smallSpacing) },
        content = {
            TableRow(
                content = {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(AppTheme.dimensions.standardSpacing),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(id = R.string.no_results_found),
                            style = AppTheme.typography.body1,
                            color = AppTheme.colors.medium,
                        )
                    }
                },
            )
        },
    )
}
