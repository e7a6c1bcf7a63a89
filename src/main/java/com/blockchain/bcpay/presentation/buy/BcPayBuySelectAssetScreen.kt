/*
 * Shows the buy flow's asset picker and turns user actions into intents for
 * BcPayBuySelectAssetViewModel. It sends LoadAssets once, then FilterSearch for each search change
 * and AssetSelected for a tapped row. Results come back two ways: the view state drives the asset
 * list, and one-off navigation events are forwarded to the caller's callbacks while the screen is
 * at least STARTED. Separately, an account id and ticker saved as JSON under the back stack
 * entry's ACCOUNT_SELECTED key are decoded, sent as AccountSelected, and the key is cleared.
 */
package com.blockchain.bcpay.presentation.buy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.price.BalancePriceChangeTableRow
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun BcPayBuySelectAssetScreen(
    product: BcPayProduct,
    model: BcPayBuySelectAssetViewModel = koinViewModel(scope = payloadScope) { parametersOf(product) },
    onAccountChosen: (SingleAccount, List<PaymentMethodType>) -> Unit,
    onMultiAccountClicked: (Currency, Set<String>) -> Unit,
    onBack: () -> Unit,
) {
    val intent = BcPayBuySelectAssetIntent.LoadAssets
    // Keying on the model means LoadAssets is sent once per model instance rather than on every
    // recomposition; a different model instance would load again, and nothing needs undoing on
    // dispose.
    DisposableEffect(key1 = model) {
        model.onIntent(intent)
        onDispose { }
    }

    localNavControllerProvider.current.also { navController ->
        val currentBackStackEntry = remember(navController) { navController.currentBackStackEntry }
        val scope = rememberCoroutineScope()
        // The entry is captured once per navController, so if it is null at that point no selected
        // account is ever observed here.
        if (currentBackStackEntry != null) {
            // Picks up the account chosen on the account selection screen, then clears it
            val selectedAccountValue = currentBackStackEntry.savedStateHandle
                .getStateFlow<String?>(
                    key = "ACCOUNT_SELECTED",
                    initialValue = null
                )
                .collectAsStateLifecycleAware()
            // The effect restarts whenever the saved string changes; clearing it below restarts it
            // once more with null, which the null check ignores, so the same account is not sent
            // twice.
            LaunchedEffect(selectedAccountValue.value) {
                val selectedAccount = selectedAccountValue.value
                if (selectedAccount != null) {
                    // A string that is not valid JSON for SelectedAccount makes decodeFromString
                    // throw inside this effect.
                    val selectedAccount: SelectedAccount = Json.decodeFromString(string = selectedAccount)
                    // The intent is launched in the composition-scoped scope rather than the
                    // effect's own coroutine, so it is not cancelled when clearing the key
                    // restarts this effect.
                    scope.launch {
                        model.onIntent(
                            BcPayBuySelectAssetIntent.AccountSelected(
                                accountId = selectedAccount.id,
                                ticker = selectedAccount.ticker
                            )
                        )
                    }
                    currentBackStackEntry.savedStateHandle["ACCOUNT_SELECTED"] = null
                }
            }
        }
    }

    val owner = LocalLifecycleOwner.current
    // Remembered so the lifecycle wrapper is built once per flow and owner pair; flowWithLifecycle
    // stops collecting whenever the lifecycle falls below STARTED and resumes on return.
    val lifecycleAwareNavigationEventFlow = remember(model.navigationEventFlow, owner) {
        model.navigationEventFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }

    LaunchedEffect(model) {
        // With collectLatest, a newer event cancels handling of the previous one only at a
        // suspension point, and both callbacks here are plain functions.
        lifecycleAwareNavigationEventFlow.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is BcPayBuySelectAssetNavigationEvent.AccountChosen -> {
                    // The caller receives the chosen account together with the payment method
                    // types it can use.
                    onAccountChosen(
                        navigationEvent.account,
                        navigationEvent.eligiblePaymentMethodTypes
                    )
                }

                is BcPayBuySelectAssetNavigationEvent.SelectAccount -> {
                    // The caller receives the currency and the set of account ids to choose among.
                    onMultiAccountClicked(
                        navigationEvent.currency,
                        navigationEvent.accountIds
                    )
                }
            }
        }
    }

    // Collected lifecycle-aware, so updates only recompose the screen while it is active.
    val state: BcPayBuySelectAssetViewState by model.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.common_buy),
            onBackButtonClick = onBack
        )

        TinySpacer()

        // Filtering is left to the model; this only forwards each query change.
        CancelableOutlinedSearch(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing
            ),
            placeholder = stringResource(R.string.search),
            onQueryChanged = { model.onIntent(BcPayBuySelectAssetIntent.FilterSearch(it)) }
        )

        StandardSpacer()

        // The assets arrive as a DataResource, so the list below must handle loading, error and
        // data.
        val assets = state.assets

        AssetList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            resource = assets,
            onAssetSelected = {
                model.onIntent(
                    BcPayBuySelectAssetIntent.AssetSelected(it)
                )
            }
        )
    }
}

/**
 * Maps the resource to UI: Loading shows a shimmer card, Error draws nothing, and Data shows one
 * clickable row per asset.
 */
@Composable
private fun AssetList(
    modifier: Modifier = Modifier,
    resource: DataResource<List<AssetInfo>>,
    onAssetSelected: (AssetInfo) -> Unit
) {
    when (resource) {
        DataResource.Loading -> {
            ShimmerLoadingCard(modifier = modifier)
        }

        is DataResource.Error -> {
            // No data
        }

        is DataResource.Data -> {
            // fillMaxSize is added on top of the caller's width and padding.
            LazyColumn(modifier = modifier.fillMaxSize()) {
                // Rows are keyed by networkTicker, which must be unique within the list because
                // LazyColumn throws on duplicate keys; stable keys also keep row state when
                // filtering reorders the list.
                roundedCornersItems(
                    items = resource.data,
                    key = { it.networkTicker },
                ) { assetInfo ->
                    BalancePriceChangeTableRow(
                        currency = assetInfo,
                        onClick = {
                            onAssetSelected(assetInfo)
                        }
                    )
                }
                item {
                }
            }
        }
    }
}
