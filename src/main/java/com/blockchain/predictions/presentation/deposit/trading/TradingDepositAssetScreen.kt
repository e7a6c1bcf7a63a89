/*
 * Shows a deposit asset picker below a navigation bar and switches between two flows by origin. In
 * the trading-account flow a view model supplies rows and a loading flag, row taps become intents,
 * and the view model's navigation events are passed to the caller's callbacks. In the QR flow the
 * composable loads the supported assets itself and groups them by display ticker into options
 * keyed by coin network. A tap then opens the QR deposit directly, or first goes through network
 * selection, whose result comes back under the back stack key "PredictionsSelectedNetwork".
 * openQrDeposit generates deposit addresses and hands the chosen asset's address to qrDeposit,
 * while a shared loadingTicker state shows a spinner on that row and makes every row unclickable.
 */
package com.blockchain.predictions.presentation.deposit.trading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.DefaultTag
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.predictions.domain.deposit.DepositAddressInfo
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.predictions.presentation.deposit.TradingDepositOrigin
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.presentation.currency.getNetworkTag
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Lists deposit accounts for the trading-account flow, with all state and decisions held by the
 * view model. This composable only forwards taps and network results as intents and turns
 * navigation events into the caller's callbacks.
 */
@Composable
private fun TradingAccountDepositAssetList(
    backStackEntry: NavBackStackEntry?,
    onSelectNetwork: (Set<CoinNetwork>) -> Unit,
    onNoBalanceAccountClicked: (SingleAccount, CoinNetwork) -> Unit,
    startTradingDeposit: (SingleAccount, CoinNetwork) -> Unit,
) {
    val viewModel: PredictionsTradingDepositAssetViewModel = koinViewModel(scope = payloadScope)
    // The network ticker picked on the network selection screen is passed to the view model as an
    // intent; when backStackEntry is null, no selection result is ever received.
    backStackEntry?.CollectStateUpdates<String>(key = "PredictionsSelectedNetwork") { networkTicker ->
        viewModel.onIntent(PredictionsTradingDepositAssetIntent.SelectedNetworkTickerUpdated(networkTicker))
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-bound wrapper is not rebuilt on every recomposition, only when
    // the flow or the lifecycle owner changes; events are collected only while the lifecycle is at
    // least STARTED.
    val navigationEventFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection restarts only for a new view model; collectLatest
    // cancels the handling of an earlier event if a newer one arrives first.
    LaunchedEffect(viewModel) {
        navigationEventFlow.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is PredictionsTradingDepositAssetNav.SelectNetwork ->
                    onSelectNetwork(navigationEvent.networks)

                is PredictionsTradingDepositAssetNav.StartDeposit ->
                    startTradingDeposit(navigationEvent.account, navigationEvent.network)

                is PredictionsTradingDepositAssetNav.NoBalance ->
                    onNoBalanceAccountClicked(navigationEvent.account, navigationEvent.network)
            }
        }
    }

    // Collected with lifecycle awareness, so state updates stop while the screen is not visible.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    // While loading, a centered indicator takes the place of the whole list.
    if (viewState.isLoading) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LoadingIndicator(color = appColors.primary)
        }
    } else {
        LazyColumn(
            modifier = Modifier.background(AppTheme.colors.background).fillMaxSize(),
        ) {
            // Only the row's accountId is sent; the view model decides which navigation event
            // follows, such as picking a network, starting the deposit or reporting no balance.
            tradingDepositAssets(
                assets = viewState.rows.toImmutableList(),
                onAssetSelected = { row ->
                    viewModel.onIntent(PredictionsTradingDepositAssetIntent.AccountSelected(row.accountId))
                },
            )
        }
    }
}

/**
 * Public entry point: draws the navigation bar and chooses the asset list by origin. The callbacks
 * are passed down unchanged, and qrDeposit is used only by the QR flow.
 */
@Composable
fun TradingDepositAssetScreen(
    onBack: () -> Unit,
    backStackEntry: NavBackStackEntry? = null,
    onNoBalanceAccountClicked: (SingleAccount, CoinNetwork) -> Unit,
    origin: TradingDepositOrigin,
    onSelectNetwork: (Set<CoinNetwork>) -> Unit = {},
    qrDeposit: (Currency, DepositAddressInfo, Money?) -> Unit,
    startTradingDeposit: (SingleAccount, CoinNetwork) -> Unit,
) {
    // Both services are resolved on every composition, even though only the QR flow uses them.
    val depositService: PredictionsDepositService = koinInject(scope = payloadScope)
    val toastService: ToastService = koinInject()
    // Strings are resolved here because openQrDeposit is a plain suspend function and cannot call
    // stringResource itself.
    val errorTitle = stringResource(R.string.predictions_qr_deposit_error_title)
    val errorMessage = stringResource(R.string.predictions_qr_deposit_error_message)

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.common_deposit),
            onBackButtonClick = onBack,
        )

        TinySpacer()

        when (origin) {
            TradingDepositOrigin.TradingAccount -> TradingAccountDepositAssetList(
                backStackEntry = backStackEntry,
                onSelectNetwork = onSelectNetwork,
                onNoBalanceAccountClicked = onNoBalanceAccountClicked,
                startTradingDeposit = startTradingDeposit,
            )

            // The QR flow needs a back stack entry to receive the network selection result; a null
            // entry throws IllegalStateException during composition.
            TradingDepositOrigin.Qr -> QrDepositAssetList(
                backStackEntry = backStackEntry ?: error(
                    "backStackEntry is required for QR deposit network selection",
                ),
                depositService = depositService,
                toastService = toastService,
                errorTitle = errorTitle,
                errorMessage = errorMessage,
                onSelectNetwork = onSelectNetwork,
                qrDeposit = qrDeposit,
            )
        }
    }
}

/**
 * Drives the QR deposit flow with local Compose state only: the loaded options, the ticker of the
 * deposit in progress, and the option waiting for a network choice.
 */
@Composable
private fun QrDepositAssetList(
    backStackEntry: NavBackStackEntry,
    depositService: PredictionsDepositService,
    toastService: ToastService,
    errorTitle: String,
    errorMessage: String,
    onSelectNetwork: (Set<CoinNetwork>) -> Unit,
    qrDeposit: (Currency, DepositAddressInfo, Money?) -> Unit,
) {
    // Coroutines launched for deposits are tied to this composition and are cancelled when it
    // leaves.
    val scope = rememberCoroutineScope()
    val assets = remember { mutableStateOf<List<QrDepositAssetOption>>(emptyList()) }
    // Holds the displayTicker of the asset whose address is being generated, and null when idle.
    val loadingTicker = remember { mutableStateOf<String?>(null) }
    // Asset waiting for the network picked on the network selection screen
    val pendingSelectionAsset = remember { mutableStateOf<QrDepositAssetOption?>(null) }

    // The Unit key makes the assets load once each time this composable enters composition.
    LaunchedEffect(Unit) {
        assets.value = try {
            // Example: two supported assets with displayTicker "X" on networks A and B become one
            // option with two network entries, and the first of them in list order becomes
            // displayCurrency. Assets without a coinNetwork are dropped, a ticker left with none
            // is skipped, and a repeated network keeps the later asset.
            depositService.supportedDepositAssets()
                .groupBy { it.displayTicker }
                .values
                .mapNotNull { tickerAssets ->
                    val assetCoinNetworks = tickerAssets
                        .mapNotNull { asset -> asset.coinNetwork?.let { it to asset } }
                        .toMap()

                    if (assetCoinNetworks.isEmpty()) {
                        null
                    } else {
                        QrDepositAssetOption(
                            displayCurrency = assetCoinNetworks.values.first(),
                            assetsByNetwork = assetCoinNetworks,
                        )
                    }
                }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving the screen does not show an error toast.
            throw e
        } catch (e: Exception) {
            toastService.show(
                Toast(
                    title = errorTitle,
                    message = errorMessage,
                    icon = Icon.Preset(PresetIcon.ERROR),
                    severity = Severity.ERROR,
                ),
            )
            // On failure the list stays empty after the toast, so no rows are shown.
            emptyList()
        }
    }

    backStackEntry.CollectStateUpdates<String>(key = "PredictionsSelectedNetwork") { networkTicker ->
        val asset = pendingSelectionAsset.value ?: return@CollectStateUpdates
        // Cleared before the lookup, so one selection is used at most once, even when the ticker
        // then matches no network.
        pendingSelectionAsset.value = null
        // Finds the asset whose network ticker equals the returned ticker; an unknown ticker ends
        // silently with no toast.
        val selectedAsset = asset.assetsByNetwork.entries
            .firstOrNull { it.key.networkTicker == networkTicker }
            ?.value ?: return@CollectStateUpdates
        // The collector callback is not suspending, so the deposit runs in the composition scope.
        scope.launch {
            openQrDeposit(
                selectedAsset = selectedAsset,
                depositService = depositService,
                loadingTicker = loadingTicker,
                toastService = toastService,
                errorTitle = errorTitle,
                errorMessage = errorMessage,
                qrDeposit = qrDeposit,
            )
        }
    }

    LazyColumn(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
    ) {
        qrDepositAssets(
            assets = assets.value.toImmutableList(),
            loadingTicker = loadingTicker.value,
            onDepositClick = { asset ->
                when (asset.networks.size) {
                    0 -> Unit
                    1 -> scope.launch {
                        openQrDeposit(
                            selectedAsset = asset.assetsByNetwork.values.first(),
                            depositService = depositService,
                            loadingTicker = loadingTicker,
                            toastService = toastService,
                            errorTitle = errorTitle,
                            errorMessage = errorMessage,
                            qrDeposit = qrDeposit,
                        )
                    }

                    else -> {
                        pendingSelectionAsset.value = asset
                        onSelectNetwork(asset.networks.toSet())
                    }
                }
            },
        )
    }
}

/**
 * Fetches the deposit addresses and passes the selected asset's address, plus an optional minimum
 * in USD, to qrDeposit. A missing address or a failed outcome shows the error toast instead.
 */
private suspend fun openQrDeposit(
    selectedAsset: Currency,
    depositService: PredictionsDepositService,
    loadingTicker: MutableState<String?>,
    toastService: ToastService,
    errorTitle: String,
    errorMessage: String,
    qrDeposit: (Currency, DepositAddressInfo, Money?) -> Unit,
) {
    // Set before the request so the row shows a spinner and every row stops taking clicks until
    // the finally block runs.
    loadingTicker.value = selectedAsset.displayTicker
    try {
        depositService.generateDepositAddresses()
            .doOnSuccess { addresses ->
                val assetAddressInfo = addresses.infoFor(selectedAsset)
                // The address set can lack an entry for this asset; that case is shown to the user
                // as the same error.
                if (assetAddressInfo == null) {
                    toastService.show(
                        Toast(
                            title = errorTitle,
                            message = errorMessage,
                            icon = Icon.Preset(PresetIcon.ERROR),
                            severity = Severity.ERROR,
                        ),
                    )
                } else {
                    // A non-positive minimum becomes null, so for example a zero minimum reaches
                    // qrDeposit as no minimum at all.
                    val minDepositUsd = depositService.minDepositUsd(selectedAsset)
                        .takeIf { it.isPositive() }
                    qrDeposit(
                        selectedAsset,
                        assetAddressInfo,
                        minDepositUsd,
                    )
                }
            }
            .doOnFailure {
                toastService.show(
                    Toast(
                        title = errorTitle,
                        message = errorMessage,
                        icon = Icon.Preset(PresetIcon.ERROR),
                        severity = Severity.ERROR,
                    ),
                )
            }
    } finally {
        // Runs on success, on failure, on thrown exceptions and on cancellation, so the rows never
        // stay locked; exceptions are not caught here and still propagate.
        loadingTicker.value = null
    }
}

/**
 * Adds one padded, rounded row per option; the row whose ticker matches loadingTicker shows the
 * spinner.
 */
private fun LazyListScope.qrDepositAssets(
    assets: ImmutableList<QrDepositAssetOption>,
    loadingTicker: String?,
    onDepositClick: (QrDepositAssetOption) -> Unit,
) {
    // Any deposit in progress disables every row, not just the loading one, which prevents a
    // second concurrent request.
    val isLoading = loadingTicker != null

    // The display ticker is a unique key because options are built from a groupBy on that same
    // ticker.
    paddedRoundedCornersItems(
        assets,
        key = { asset -> asset.displayCurrency.displayTicker },
        paddingValues = {
            PaddingValues(
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.smallSpacing,
            )
        },
    ) {
        // The network is shown only for single-network options; for options with several networks
        // the choice is made on the selection screen.
        CurrencyTableRow(
            currency = it.displayCurrency,
            showNetwork = it.networks.size == 1,
            isLoading = it.displayCurrency.displayTicker == loadingTicker,
            clickable = !isLoading,
            onClick = { onDepositClick(it) },
        )
    }
}

/**
 * Draws one currency row with a logo, name, ticker and optional network tag, ending in a spinner
 * or chevron; the row takes no click handler when clickable is false.
 */
@Composable
private fun CurrencyTableRow(
    modifier: Modifier = Modifier,
    currency: Currency,
    showNetwork: Boolean,
    isLoading: Boolean,
    clickable: Boolean,
    onClick: () -> Unit,
) {
    val logo = ImageResource.Remote(currency.logo)
    // A network badge is stacked on the logo only for an AssetInfo whose network supports
    // non-native assets, and only when showNetwork is true.
    val networkLogo = (currency as? AssetInfo)
        ?.coinNetwork
        ?.takeIf { showNetwork && it.supportsNonNativeAssets }
        ?.logoUrl
    val icon = if (networkLogo != null) {
        StackedIcon.SmallTag(
            main = logo,
            tag = ImageResource.Remote(networkLogo),
        )
    } else {
        StackedIcon.SingleIcon(logo)
    }
    val iconSize = AppTheme.dimensions.largeSpacing

    TableRow(
        modifier = modifier,
        content = {
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = currency.name,
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = currency.displayTicker,
                        style = AppTheme.typography.caption2,
                        color = AppTheme.colors.body,
                    )
                    if (showNetwork) {
                        // The tag is added only when getNetworkTag returns a value, along with its
                        // spacer.
                        currency.getNetworkTag()?.let { networkTag ->
                            TinySpacer()
                            DefaultTag(networkTag)
                        }
                    }
                }
            }
        },
        leadingContent = {
            CustomStackedIcon(
                icon = icon,
                size = iconSize,
                tagIconSize = AppTheme.dimensions.smallSpacing,
            )
        },
        trailingContent = {
            if (isLoading) {
                // The spinner replaces the chevron while this row's deposit address is being
                // generated.
                CircularProgressIndicator(
                    modifier = Modifier.size(AppTheme.dimensions.smallSpacing),
                    color = appColors.body,
                    strokeWidth = 2.dp,
                )
            } else {
                Image(Icons.ChevronRight.withTint(AppTheme.colors.muted))
            }
        },
        onClick = onClick.takeIf { clickable },
    )
}
