/*
 * Renders the screen for picking which asset and account a withdrawal pays into.
 * `WithdrawalAssetScreen` connects a Koin-scoped view model to the navigation callbacks, and
 * `WithdrawalAssetScreenContent` draws a search field, an optional network picker and two sections
 * of asset rows. Results returned by other destinations arrive through the back stack entry's
 * saved state: a network ticker and a selected account as JSON. Both are turned into intents. The
 * view model's navigation events are collected while the screen is started and mapped to
 * `changeNetwork` or `startFlow`, and its view state drives the content. `withdrawCells` and
 * `icon` build the list rows, sending a single-account click back as an intent and a
 * multiple-accounts click straight to the caller.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.icon.SmallTagIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.network
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.lazylist.roundedCornersItem
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.BalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.presentation.WithdrawalInitConfig
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun WithdrawalAssetScreen(
    entry: NavBackStackEntry,
    onBackClicked: () -> Unit,
    changeNetwork: (CoinNetwork?, allNetwork: Set<CoinNetwork>, withinTokenFlow: Boolean) -> Unit,
    wallet: WithdrawalWallet,
    startFlow: (WithdrawalInitConfig) -> Unit,
    onMultipleAccountsSelected: (Currency, List<String>) -> Unit
) {
    // This scope outlives each effect run, so an intent launched in it is not cancelled when the
    // effect below restarts.
    val scope = rememberCoroutineScope()
    // The view model is resolved from the payload scope, with the wallet passed as its constructor
    // parameter.
    val model: WithdrawalAssetViewModel = koinViewModel(scope = payloadScope, parameters = {
        parametersOf(wallet)
    })
    // Another destination writes the chosen network ticker under this key, and the value is
    // forwarded as is, including null.
    entry.CollectStateUpdates<String>(key = "PerpsWithdrawSelectedNetwork") { networkOrNull ->
        model.onIntent(WithdrawalAssetIntent.SelectedNetworkTickerUpdated(networkOrNull))
    }

    // The account picker returns its choice as a serialized `SelectedAccount` string stored under
    // this key.
    val accountSelected by entry.savedStateHandle.getStateFlow<String?>("ACCOUNT_SELECTED", null)
        .collectAsStateLifecycleAware()
    // Keyed on the raw value, so the effect runs again on every new selection, and a null value
    // does nothing.
    LaunchedEffect(accountSelected) {
        accountSelected?.let { selectedAccountJson ->
            val selectedAccount = Json.decodeFromString(SelectedAccount.serializer(), selectedAccountJson)
            // The intent is sent from the remembered scope rather than the effect's own coroutine,
            // because the reset below changes the key and cancels this effect run.
            scope.launch {
                model.onIntent(WithdrawalAssetIntent.AccountSelected(selectedAccount.id))
            }
            // Clearing the key consumes the result, so the same account is not sent again when the
            // screen comes back. It also resets the state to null for the next selection.
            entry.savedStateHandle["ACCOUNT_SELECTED"] = null
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The flow is remembered per flow and lifecycle owner, and its events are delivered only while
    // the lifecycle is at least STARTED.
    val navigationEventFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(model) {
        // `collectLatest` cancels handling of an earlier event if a newer one arrives before it
        // finishes.
        navigationEventFlowLifecycleAware.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is WithdrawalAssetNav.SelectNetwork -> {
                    // Opened from the view model, the picker gets no current network and
                    // `withinTokenFlow` false. The search-row picker instead passes the single
                    // selected network and true.
                    changeNetwork(null, navigationEvent.networks, false)
                }

                is WithdrawalAssetNav.StartWithdrawFlow -> startFlow(
                    WithdrawalInitConfig(
                        destinationAccountId = navigationEvent.destination.id,
                        currencyTicker = navigationEvent.destination.currency.networkTicker,
                        withdrawalWallet = wallet,
                        coinNetworkTicker = navigationEvent.network.networkTicker
                    )
                )
            }
        }
    }

    // Each new view state recomposes the content below.
    val viewState: WithdrawalAssetViewState by model.viewState.collectAsStateLifecycleAware()

    // The content holds no state except search focus, so everything comes in as parameters and
    // user actions go back through `onIntent`.
    return WithdrawalAssetScreenContent(
        onBackClicked = onBackClicked,
        changeNetwork = changeNetwork,
        wallet = wallet,
        onMultipleAccountsSelected = onMultipleAccountsSelected,
        viewState = viewState,
        onIntent = model::onIntent
    )
}

@Composable
private fun WithdrawalAssetScreenContent(
    onBackClicked: () -> Unit,
    changeNetwork: (CoinNetwork?, allNetwork: Set<CoinNetwork>, withinTokenFlow: Boolean) -> Unit,
    wallet: WithdrawalWallet,
    onMultipleAccountsSelected: (Currency, List<String>) -> Unit,
    viewState: WithdrawalAssetViewState,
    onIntent: (intent: WithdrawalAssetIntent) -> Unit
) {
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(title = stringResource(R.string.you_receive), onBackButtonClick = onBackClicked)
        Column(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // `IntrinsicSize.Min` lets the picker's `fillMaxHeight` match the search field's
            // height instead of stretching.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Focus is kept locally. While the search field is focused the picker is hidden,
                // and the weighted field takes the freed width.
                var isSearchFocused by remember { mutableStateOf(false) }

                CancelableOutlinedSearch(
                    value = viewState.searchQuery,
                    placeholder = stringResource(R.string.search),
                    onQueryChanged = {
                        onIntent(WithdrawalAssetIntent.SearchQueryUpdated(query = it))
                    },
                    onFocusChanged = {
                        isSearchFocused = it
                    },
                    modifier = Modifier.weight(1f)
                )

                // The network picker is only offered for the DeFi wallet
                if (wallet == WithdrawalWallet.DefiWallet) {
                    Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
                    AnimatedVisibility(visible = !isSearchFocused) {
                        // `singleOrNull` gives null when zero or several networks are selected.
                        // For example, two selected networks show the plain network icon with no
                        // tag.
                        val network = viewState.selectedNetworks.singleOrNull()
                        // With one network or none, the picker is still drawn but ignores clicks.
                        val hasMultipleNetworks = viewState.allNetworks.size > 1
                        SelectNetwork(network, hasMultipleNetworks) {
                            changeNetwork(network, viewState.allNetworks, true)
                        }
                    }
                }
            }

            LazyColumn(
                modifier = Modifier.padding(vertical = AppTheme.dimensions.smallSpacing)
            ) {
                // The no-results row is added above the sections. Empty sections add nothing,
                // because `withdrawCells` returns early.
                if (viewState.showNoResults) {
                    roundedCornersItem {
                        Box(
                            modifier = Modifier.defaultMinSize(minHeight = 110.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.common_no_results_found),
                                color = AppTheme.colors.muted,
                                style = AppTheme.typography.body1
                            )
                        }
                    }
                }
                // Funded accounts are listed first. A single-account click becomes an
                // `AccountSelected` intent, while a multiple-accounts click goes to the caller
                // with the currency and its account ids.
                withdrawCells(
                    viewState.sectionedCells[Section.Funded].orEmpty(),
                    onSingleAccountClick = { singleAccountCell: WithdrawCell.SingleAccountCell ->
                        onIntent(
                            WithdrawalAssetIntent.AccountSelected(singleAccountCell.accountId)
                        )
                    },
                    onMultipleAccountsClick = onMultipleAccountsSelected
                )
                // The item is always emitted, but the spacer inside it appears only when the
                // funded section has rows.
                item {
                    if (!viewState.sectionedCells[Section.Funded].isNullOrEmpty()) {
                        LargeSpacer()
                    }
                }
                item {
                    // The "other tokens" header is shown only when the view state says both
                    // sections are present. Otherwise `return@item` leaves this item empty.
                    if (!viewState.containsFundedAndOthers) {
                        return@item
                    }
                    Text(
                        text = stringResource(id = R.string.other_tokens),
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.body2
                    )
                    VerySmallSpacer()
                }
                // The remaining accounts follow, using the same click handling as the funded
                // section.
                withdrawCells(
                    viewState.sectionedCells[Section.Other].orEmpty(),
                    onSingleAccountClick = { singleAccountCell: WithdrawCell.SingleAccountCell ->
                        onIntent(
                            WithdrawalAssetIntent.AccountSelected(singleAccountCell.accountId)
                        )
                    },
                    onMultipleAccountsClick = onMultipleAccountsSelected
                )
            }
        }
    }
}

@Composable
private fun SelectNetwork(network: CoinNetwork?, hasMultipleNetworks: Boolean, onClick: () -> Unit) {
    // The same shape is used for clipping and for the surface, so the click ripple follows the
    // rounded background.
    val shape = RoundedCornerShape(AppTheme.dimensions.borderRadiiMedium)
    Surface(
        modifier = Modifier
            .fillMaxHeight()
            .clip(shape)
            .clickable {
                // The click is accepted but ignored when there is only one network to choose from.
                if (hasMultipleNetworks) {
                    onClick()
                }
            },
        shape = shape,
        color = AppTheme.colors.backgroundSecondary
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .defaultMinSize(minWidth = 56.dp),
            contentAlignment = Alignment.Center
        ) {
            // With exactly one network, a generic network icon is tagged with that network's
            // remote logo. Otherwise the untagged network icon is shown.
            if (network != null) {
                SmallTagIcon(
                    icon = StackedIcon.SmallTag(
                        main = Icons.Filled.network.withBackground(
                            backgroundColor = AppTheme.colors.light,
                            iconSize = DpSize(24.dp, 24.dp),
                            backgroundSize = 36.dp,
                            shape = CircleShape
                        ),
                        tag = ImageResource.Remote(network.logoUrl)
                    ),
                    mainIconSize = 36.dp,
                    tagIconSize = 16.dp
                )
            } else {
                Image(
                    Icons.Filled.network
                        .withBackground(
                            backgroundColor = AppTheme.colors.light,
                            iconSize = DpSize(24.dp, 24.dp),
                            backgroundSize = 36.dp
                        )
                )
            }
        }
    }
}

/**
 * Adds one rounded list item per cell. An empty list adds nothing, so callers can pass `orEmpty()`
 * results directly.
 */
fun LazyListScope.withdrawCells(
    cells: List<WithdrawCell>,
    onSingleAccountClick: (WithdrawCell.SingleAccountCell) -> Unit,
    onMultipleAccountsClick: (Currency, List<String>) -> Unit
) {
    if (cells.isEmpty()) {
        return
    }

    roundedCornersItems(
        items = cells,
        key = { singleAccountCell: WithdrawCell -> singleAccountCell.currency }
    ) { cell ->
        val analyticsTag = "${cell.currency.name.uppercase()}_CLICKED"

        // A missing crypto balance is shown as empty text, and a missing fiat balance is handled
        // the same way through `orEmpty()`.
        val cryptoBalance = cell.cryptoBalance ?: ""
        // The click lambda is chosen by cell type: a single-account cell passes itself, and a
        // multiple-accounts cell passes its currency and the list of account ids.
        val onClick = when (cell) {
            is WithdrawCell.SingleAccountCell -> {
                {
                    onSingleAccountClick(cell)
                }
            }

            is WithdrawCell.MultipleAccountsCell -> {
                {
                    onMultipleAccountsClick(cell.currency, cell.accountId)
                }
            }
        }

        val shortDescription = when (cell) {
            is WithdrawCell.SingleAccountCell -> cell.accountLabel
            is WithdrawCell.MultipleAccountsCell -> stringResource(
                R.string.num_of_wallets,
                cell.accountId.size
            )
        }

        BalanceFiatAndCryptoTableRow(
            modifier = Modifier.semantics { contentDescription = analyticsTag },
            icon = cell.icon(),
            title = cell.currency.name,
            valueCrypto = cryptoBalance,
            valueFiat = cell.fiatBalance.orEmpty(),
            onClick = onClick
        )
    }
}

/**
 * Picks a row icon that is tagged with the network logo only when the network supports non-native
 * assets.
 */
fun WithdrawCell.icon(): StackedIcon {
    val network = when (this) {
        is WithdrawCell.MultipleAccountsCell -> {
            (currency as? AssetInfo)?.coinNetwork ?: error("Missing coinnetwork for ${this.currency}")
        }

        is WithdrawCell.SingleAccountCell -> {
            // Null when the account supports zero or several networks, which leads to the untagged
            // icon below.
            supportedNetworks.singleOrNull()
        }
    }
    return when {
        // For example, a single-account cell whose only network supports non-native assets gets
        // its currency logo tagged with that network's logo, while a null network falls through to
        // the plain currency logo.
        network?.supportsNonNativeAssets == true -> StackedIcon.SmallTag(
            main = ImageResource.Remote(currency.logo),
            tag = ImageResource.Remote(network.logoUrl)
        )

        else -> StackedIcon.SingleIcon(ImageResource.Remote(currency.logo))
    }
}
