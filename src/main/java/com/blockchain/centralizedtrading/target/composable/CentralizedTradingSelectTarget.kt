/*
 * Shows a full-screen sheet for choosing the asset to receive in a centralized trade, with assets
 * grouped by category and filtered by a search field. The public composable gets a view model
 * keyed on the incoming selection and sends typed search text to it as intents. It renders the
 * view model's lifecycle-aware state through the private screen composable. Tapping a row stores
 * the chosen asset as JSON in the navigation result under a fixed key, then calls the dismiss
 * callback, so the result exists before the sheet closes. Rows use a static layout when drawn in
 * inspection mode.
 */
package com.blockchain.centralizedtrading.target.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavHostController

import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetCategory
import com.blockchain.centralizedtrading.target.CentralizedTradingSelectTargetIntent
import com.blockchain.centralizedtrading.target.CentralizedTradingSelectTargetViewModel
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.setResult
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.BalanceChangeTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.price.BalancePriceChangeTableRow
import com.blockchain.stringResources.R

import info.blockchain.balance.Currency

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.Json

import org.koin.compose.viewmodel.koinViewModel
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import org.koin.core.parameter.parametersOf

@Composable
fun CentralizedTradingSelectTarget(selectedToken: CentralizedTradingAssetSelection, onDismiss: () -> Unit) {
    val navController: NavHostController = LocalNavControllerProvider.current
    // The key is the selection's string form, so a different selected token gets its own view
    // model built with that token, while recompositions with the same token reuse the existing
    // instance.
    val vm: CentralizedTradingSelectTargetViewModel = koinViewModel(scope = payloadScope, key = selectedToken.toString()) { parametersOf(selectedToken) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // remember, keyed on the flow and the lifecycle owner, keeps one wrapped flow across
    // recompositions; the wrapper passes events only while the lifecycle is at least STARTED.
    val navEventsFlowLifecycleAware = remember(vm.navigationEventFlow, lifecycleOwner) {
        vm.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection restarts only when a different view model instance is
    // obtained.
    LaunchedEffect(vm) {
        // navigation events are collected but not acted on by this screen
        navEventsFlowLifecycleAware.collectLatest { }
    }

    val state by vm.viewState.collectAsStateLifecycleAware()
    // Each category's list becomes an ImmutableList and the map an ImmutableMap before reaching
    // the screen. On selection, only the currency's network ticker is kept, wrapped as a
    // CryptoAsset and encoded with its serializer.
    CentralizedTradingSelectTargetScreen(
        assetsDataResource = state.assets.map { assets ->
            assets.mapValues { it.value.toImmutableList() }.toImmutableMap()
        },
        onSearchTermChanged = { term ->
            vm.onIntent(CentralizedTradingSelectTargetIntent.SearchTerm(term))
        },
        onAssetSelected = {
            navController.setResult(
                "CENTRALIZED_TRADING_TARGET",
                Json.encodeToString(
                    CentralizedTradingAssetSelection.CryptoAsset.serializer(),
                    CentralizedTradingAssetSelection.CryptoAsset(it.networkTicker)
                )
            )
            onDismiss()
        },
        onBack = onDismiss
    )
}

@Composable
private fun CentralizedTradingSelectTargetScreen(
    assetsDataResource: DataResource<ImmutableMap<CentralizedTradingTargetCategory, ImmutableList<Currency>>>,
    onSearchTermChanged: (String) -> Unit,
    onAssetSelected: (Currency) -> Unit,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetFlatHeader(
            title = stringResource(R.string.you_receive),
            onCloseClick = onBack
        )
        Column(
            Modifier
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Loading shows a shimmer card, Error shows a generic alert titled like the header,
            // and Data shows the search field and list. The search field is composed only in the
            // Data branch, so nothing can be typed while loading or after an error.
            when (assetsDataResource) {
                DataResource.Loading -> {
                    ShimmerLoadingCard()
                }

                is DataResource.Error -> {
                    CardAlertError(
                        title = stringResource(R.string.you_receive),
                        description = stringResource(R.string.common_error)
                    )
                }

                is DataResource.Data -> {
                    val data = assetsDataResource.data

                    CancelableOutlinedSearch(
                        placeholder = stringResource(R.string.search),
                        onQueryChanged = onSearchTermChanged
                    )

                    Spacer(
                        Modifier.size(AppTheme.dimensions.smallSpacing)
                    )

                    // For each category in the map's iteration order, the list emits a header
                    // item, that category's currency rows, then a trailing spacer item. An empty
                    // category still produces its header and spacer.
                    LazyColumn {
                        data.forEach { entry ->
                            item {
                                TableRowHeader(
                                    title = entry.key.title()
                                )
                            }

                            // Rows are keyed by network ticker, so a row's item identity follows
                            // its asset when search filtering adds or removes entries around it.
                            roundedCornersItems(entry.value, key = {
                                it.networkTicker
                            }) { currency ->
                                CurrencyTableRow(currency) {
                                    onAssetSelected(currency)
                                }
                            }
                            item {
                                Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun CurrencyTableRow(currency: Currency, onClick: () -> Unit) {
    // The real row takes the currency and builds its own content. In inspection mode a plain row
    // is drawn instead, with a "preview" title prefix, the currency's remote logo and a fixed
    // value of "123".
    if (!LocalInspectionMode.current) {
        BalancePriceChangeTableRow(
            currency = currency,
            onClick = onClick
        )
    } else {
        BalanceChangeTableRow(
            title = "preview ${currency.name}",
            icon = StackedIcon.SingleIcon(ImageResource.Remote(currency.logo)),
            value = DataResource.Data("123"),
            onClick = onClick
        )
    }
}

/**
 * This is a composable because stringResource must be called during composition. The when has no
 * else branch, so a new category needs its own string mapping here before this compiles.
 */
@Composable
internal fun CentralizedTradingTargetCategory.title() =
    when (this) {
        CentralizedTradingTargetCategory.CashAndStableCoins -> R.string.cash_and_stablecoins
        CentralizedTradingTargetCategory.Popular -> R.string.most_popular
        CentralizedTradingTargetCategory.Other -> R.string.other_tokens
    }.let { stringResource(id = it) }
