/*
 * Renders the screen where the user picks which asset account receives a predictions withdrawal,
 * for the given WithdrawalWallet. The entry composable gets a Koin view model built with that
 * wallet and feeds it intents from three sources: values written to the back-stack entry (a
 * network ticker and an account as JSON) and taps in the content. It also collects the view
 * model's navigation events while the lifecycle is at least STARTED, turning them into the
 * changeNetwork and startFlow callbacks. The stateless content draws a search row, a network
 * button for DefiWallet only, and the Funded and Other sections through withdrawCells, which uses
 * icon to pick each row's image.
 */
package com.blockchain.predictions.presentation.withdrawals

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
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.koin.payloadScope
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
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet

@Composable
fun PredictionsWithdrawalAssetScreen(
    entry: NavBackStackEntry,
    onBack: () -> Unit,
    changeNetwork: (
        selected: CoinNetwork?,
        availableNetworks: Set<CoinNetwork>,
        showBottomList: Boolean
    ) -> Unit,
    wallet: WithdrawalWallet,
    startFlow: (PredictionsWithdrawalConfig) -> Unit,
    onMultipleAccountsSelected: (Currency, List<String>) -> Unit
) {
    // The view model comes from payloadScope and gets the screen's wallet as its constructor
    // parameter.
    val viewModel: PredictionsWithdrawalAssetViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(wallet) }
    )

    // Each value written under "PredictionsSelectedNetwork" on this entry's saved state is
    // forwarded to the view model as the newly selected network ticker.
    entry.CollectStateUpdates<String>(
        key = "PredictionsSelectedNetwork"
    ) { selectedNetworkTicker ->
        viewModel.onIntent(
            PredictionsWithdrawalAssetIntent.SelectedNetworkTickerUpdated(
                selectedTicker = selectedNetworkTicker
            )
        )
    }

    val scope = rememberCoroutineScope()
    // A nullable string stored under "ACCOUNT_SELECTED" in this entry's saved state, read as
    // lifecycle-aware Compose state.
    val accountSelectedState =
        entry.savedStateHandle.getStateFlow<String?>("ACCOUNT_SELECTED", null)
            .collectAsStateLifecycleAware()

    // The effect restarts whenever the stored string changes. Json.decodeFromString throws if the
    // text does not match SelectedAccount. After handling a value, the key is reset to null so the
    // same selection is not handled again. That reset restarts the effect once more, but with a
    // null value it does nothing.
    LaunchedEffect(accountSelectedState.value) {
        accountSelectedState.value?.let { accountSelected ->
            val account = Json.decodeFromString<SelectedAccount>(accountSelected)
            // The intent is sent from the remembered composition scope, not from the effect's own
            // coroutine. Clearing the key below changes the effect's key and cancels that
            // coroutine, so work launched here keeps running.
            scope.launch {
                viewModel.onIntent(PredictionsWithdrawalAssetIntent.AccountSelected(account.id))
            }

            // remove the value in back stack
            entry.savedStateHandle.apply { set("ACCOUNT_SELECTED", null) }
        }
    }

    val owner = LocalLifecycleOwner.current
    // Keyed on both the flow and the lifecycle owner, so the lifecycle-bound wrapper is only
    // rebuilt when one of them changes. flowWithLifecycle collects upstream only while the owner
    // is at least STARTED.
    val flow = remember(viewModel.navigationEventFlow, owner) {
        viewModel.navigationEventFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }

    // Collection starts once per view model instance. collectLatest cancels the handling of an
    // event if a newer one arrives before it finishes.
    LaunchedEffect(key1 = viewModel) {
        flow.collectLatest {
            // The cast assumes every emitted event is a PredictionsWithdrawalAssetNav; any other
            // type throws ClassCastException here.
            when (val event = it as PredictionsWithdrawalAssetNav) {
                is PredictionsWithdrawalAssetNav.SelectNetwork -> {
                    // Opens the network picker with no preselected network and showBottomList
                    // false. The toolbar button in the content instead passes the current
                    // selection and true.
                    changeNetwork(
                        /* selected = */ null,
                        /* availableNetworks = */ event.networks,
                        /* showBottomList = */ false
                    )
                }

                is PredictionsWithdrawalAssetNav.StartWithdrawFlow -> {
                    // The config combines the destination account id, the destination currency's
                    // network ticker, the chosen network's ticker, and the same wallet this screen
                    // was opened with.
                    startFlow(
                        PredictionsWithdrawalConfig(
                            destinationAccountId = event.destination.id,
                            currencyTicker = event.destination.currency.networkTicker,
                            coinNetworkTicker = event.network.networkTicker,
                            withdrawalWallet = wallet
                        )
                    )
                }
            }
        }
    }

    // Each new view state emission recomposes the content below.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    PredictionsWithdrawalAssetContent(
        onBack = onBack,
        onMultipleAccountsSelected = onMultipleAccountsSelected,
        changeNetwork = changeNetwork,
        state = state,
        wallet = wallet,
        onIntent = viewModel::onIntent
    )
}

/**
 * Holds no business state. Every change goes out through onIntent or the callbacks, and everything
 * it shows comes from state and wallet.
 */
@Composable
private fun PredictionsWithdrawalAssetContent(
    onBack: () -> Unit,
    changeNetwork: (
        selected: CoinNetwork?,
        availableNetworks: Set<CoinNetwork>,
        showBottomList: Boolean
    ) -> Unit,
    wallet: WithdrawalWallet,
    onMultipleAccountsSelected: (Currency, List<String>) -> Unit,
    state: PredictionsWithdrawalAssetViewState,
    onIntent: (PredictionsWithdrawalAssetIntent) -> Unit
) {
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(id = R.string.you_receive),
            onBackButtonClick = onBack
        )
        Column(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // IntrinsicSize.Min sets the row to its tallest child's minimum height, so the network
            // button's fillMaxHeight matches the search field's height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // This local flag follows only the search field's focus. While the field is
                // focused, the network button is hidden so the search can take the whole row.
                var searchActive by remember {
                    mutableStateOf(false)
                }

                CancelableOutlinedSearch(
                    value = state.searchQuery,
                    placeholder = stringResource(id = R.string.search),
                    onQueryChanged = {
                        onIntent(PredictionsWithdrawalAssetIntent.SearchQueryUpdated(it))
                    },
                    onFocusChanged = { searchActive = it },
                    modifier = Modifier.weight(1f)
                )

                // The network button exists only for DefiWallet; for any other wallet the search
                // field fills the row alone.
                if (wallet == WithdrawalWallet.DefiWallet) {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

                    AnimatedVisibility(
                        visible = !searchActive
                    ) {
                        // singleOrNull yields a network only when exactly one is selected. For
                        // example, {ETH} gives ETH, while an empty set or {ETH, BASE} gives null,
                        // which SelectNetwork shows as the plain network icon.
                        val selectedNetwork =
                            state.selectedNetworks.singleOrNull()
                        // With zero or one available network the button still renders, but
                        // SelectNetwork ignores its taps.
                        val enable = state.allNetworks.size > 1

                        SelectNetwork(
                            network = selectedNetwork,
                            canSelect = enable,
                            onClick = {
                                changeNetwork(
                                    /* selected = */ selectedNetwork,
                                    /* availableNetworks = */ state.allNetworks,
                                    /* showBottomList = */ true
                                )
                            }
                        )
                    }
                }
            }
            LazyColumn(
                modifier = Modifier.padding(vertical = AppTheme.dimensions.smallSpacing)
            ) {
                // The no-results row is added above both sections; the sections are still emitted,
                // and empty ones add no rows.
                if (state.showNoResults) {
                    roundedCornersItem {
                        ResultListNoResult(
                            title = stringResource(id = R.string.search_empty),
                            description = stringResource(id = R.string.coinview_no_results_desc)
                        )
                    }
                }

                // A missing Funded entry is treated as an empty list, for which withdrawCells adds
                // nothing.
                withdrawCells(
                    scope = this,
                    list = state.sectionedCells[Section.Funded] ?: emptyList(),
                    onSingleAccountSelected = { cell ->
                        onIntent(
                            PredictionsWithdrawalAssetIntent.AccountSelected(accountId = cell.accountId)
                        )
                    },
                    onMultipleAccountsSelected = { currency, list ->
                        onMultipleAccountsSelected(currency, list)
                    }
                )

                // This item is always added to the list, but it only draws a spacer when the
                // Funded section has cells.
                item {
                    if (!state.sectionedCells[Section.Funded].isNullOrEmpty()) LargeSpacer()
                }

                item {
                    // Whether the "other tokens" header shows is decided entirely by the view
                    // state's containsFundedAndOthers flag, not by the section lists here.
                    if (state.containsFundedAndOthers) {
                        Text(
                            text = stringResource(id = R.string.other_tokens),
                            color = AppTheme.colors.title,
                            style = AppTheme.typography.body2,
                        )

                        VerySmallSpacer()
                    }
                }

                withdrawCells(
                    scope = this,
                    list = state.sectionedCells[Section.Other] ?: emptyList(),
                    onSingleAccountSelected = { cell ->
                        onIntent(PredictionsWithdrawalAssetIntent.AccountSelected(accountId = cell.accountId))
                    },
                    onMultipleAccountsSelected = { currency, list ->
                        onMultipleAccountsSelected(currency, list)
                    }
                )
            }
        }
    }
}

/**
 * The surface takes every tap but calls onClick only when canSelect is true. With no network it
 * shows the filled network icon on a light background. With a network it shows the same icon at
 * 36dp, tagged with the network's remote logo at 16dp.
 */
@Composable
private fun SelectNetwork(
    network: CoinNetwork?,
    canSelect: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(AppTheme.dimensions.borderRadiiMedium)

    Surface(
        modifier = Modifier
            .fillMaxHeight()
            .clip(shape)
            .clickable(
                onClick = {
                    if (canSelect) onClick()
                }
            ),
        shape = shape,
        color = AppTheme.colors.backgroundSecondary
    ) {
        // The 56dp minimum width keeps the button from shrinking below a tappable size; its height
        // follows the row.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .defaultMinSize(minWidth = 56.dp),
            contentAlignment = Alignment.Center
        ) {
            if (network == null) {
                Image(
                    Icons.Filled.network.withBackground(
                        backgroundColor = AppTheme.colors.light,
                        iconSize = DpSize(24.dp, 24.dp),
                        backgroundSize = 36.dp
                    )
                )
            } else {
                SmallTagIcon(
                    icon = StackedIcon.SmallTag(
                        main = Icons.Filled.network.withBackground(
                            backgroundColor = AppTheme.colors.light,
                            iconSize = DpSize(24.dp, 24.dp),
                            backgroundSize = 36.dp,
                            shape = CircleShape
                        ),
                        tag = ImageResource.Remote(
                            url = network.logoUrl
                        )
                    ),
                    mainIconSize = 36.dp,
                    tagIconSize = 16.dp
                )
            }
        }
    }
}

/**
 * Appends one rounded-corner row per cell to the caller's LazyListScope; an empty list adds
 * nothing. Row keys are the currency's network ticker. A LazyColumn needs keys that are unique
 * across the whole list, so a ticker must not repeat within a section or between the Funded and
 * Other sections, which share one list.
 */
fun withdrawCells(
    scope: LazyListScope,
    list: List<WithdrawCell>,
    onSingleAccountSelected: (WithdrawCell.SingleAccountCell) -> Unit,
    onMultipleAccountsSelected: (Currency, List<String>) -> Unit
) {
    if (list.isEmpty()) return
    scope.roundedCornersItems(
        items = list,
        key = { it.currency.networkTicker }
    ) {
        val currencyName = it.currency.name
        // For a MultipleAccountsCell the subtitle is the num_of_wallets string filled with the
        // number of account ids; for example, three ids give that string with 3. A single-account
        // cell shows its own label.
        val cell = when (it) {
            is WithdrawCell.MultipleAccountsCell -> {
                stringResource(R.string.num_of_wallets, it.accountId.size)
            }

            is WithdrawCell.SingleAccountCell -> it.accountLabel
        }
        val cryptoBalance = it.cryptoBalance

        // A null crypto balance is shown as an empty string, while the fiat balance is passed as
        // given.
        MaskedBalanceFiatAndCryptoTableRow(
            title = currencyName,
            subtitle = cell,
            fiatBalance = it.fiatBalance,
            cryptoBalance = cryptoBalance ?: "",
            stackedIcon = icon(it),
            onClick = {
                when (it) {
                    is WithdrawCell.MultipleAccountsCell -> {
                        // A multi-account tap skips the view model and hands the currency and all
                        // its account ids to the caller. A single-account tap goes through
                        // onSingleAccountSelected, which the content turns into an AccountSelected
                        // intent.
                        onMultipleAccountsSelected(it.currency, it.accountId)
                    }

                    is WithdrawCell.SingleAccountCell -> onSingleAccountSelected(it)
                }
            }
        )
    }
}

/**
 * Finds a network from the currency's coinNetwork for a multi-account cell, but only when the
 * currency is an AssetInfo. For a single-account cell it uses the one supported network, or none
 * if there are zero or several. If that network supports non-native assets, the currency logo gets
 * the network logo as a tag. Otherwise, or with no network, the currency logo is shown alone. For
 * example, a cell with two supported networks gets a plain logo.
 */
fun icon(cell: WithdrawCell): StackedIcon {
    val network = when (cell) {
        is WithdrawCell.MultipleAccountsCell -> (cell.currency as? AssetInfo)?.coinNetwork
        is WithdrawCell.SingleAccountCell -> cell.supportedNetworks.singleOrNull()
    }

    val currency = cell.currency

    return network?.let {
        if (it.supportsNonNativeAssets) {
            StackedIcon.SmallTag(
                main = ImageResource.Remote(currency.logo),
                tag = ImageResource.Remote(it.logoUrl)
            )
        } else StackedIcon.SingleIcon(ImageResource.Remote(currency.logo))
    } ?: StackedIcon.SingleIcon(ImageResource.Remote(currency.logo))
}

/** The search's no-results row: a title over its description. */
@Composable
private fun ResultListNoResult(title: String, description: String) {
    Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
        Text(text = title, style = AppTheme.typography.body2, color = AppTheme.colors.title)
        Text(text = description, style = AppTheme.typography.paragraph1, color = AppTheme.colors.body)
    }
}
