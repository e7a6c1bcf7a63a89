/*
 * Shows a deposit screen that lists custodial assets carrying a value change and routes a tap to
 * either a trading-account deposit or a QR deposit, depending on the origin. The screen composable
 * wires the assets view model's state and navigation events to the caller's callbacks. On the QR
 * path it fetches a deposit address itself, with a spinner on the tapped row and an error toast if
 * the fetch fails. qrDepositAssets adds those rows to the lazy list, and CurrencyTableRow draws
 * one asset with its icon, name, ticker and network tag. One loadingTicker state is shared between
 * these, and it disables every QR row while a fetch runs.
 */
package com.blockchain.perps.presentation.deposit.trading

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.DefaultTag
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.assets.HomeAssetUi
import com.blockchain.domaincomponents.assets.HomeNavEvent
import com.blockchain.koin.payloadScope
import com.blockchain.koin.perpsTradingDeposit
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.perps.domain.deposit.DepositAddressAndFees
import com.blockchain.perps.domain.deposit.DepositService
import com.blockchain.perps.presentation.deposit.defi.tradingDepositAssets
import com.blockchain.perps.presentation.viewmodel.TradingDepositOrigin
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
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * With the TradingAccount origin, a tap only sends an intent to the view model, and the resulting
 * navigation event calls onNoBalanceAccountClicked or startTradingDeposit. With the Qr origin, the
 * tap is handled here and ends in onQrDeposit or a toast.
 */
@Composable
fun TradingDepositAssetScreen(
    onBackClick: () -> Unit,
    onNoBalanceAccountClicked: (SingleAccount, CoinNetwork) -> Unit,
    origin: TradingDepositOrigin,
    onQrDeposit: (Currency, DepositAddressAndFees) -> Unit,
    startTradingDeposit: (SingleAccount) -> Unit,
) {
    // Both the view model and the deposit service come from payloadScope, and the qualifier picks
    // the perps trading deposit variant of AssetsViewModel.
    val model = koinViewModel<AssetsViewModel>(scope = payloadScope, qualifier = perpsTradingDeposit)
    val depositService: DepositService = koinInject(scope = payloadScope)
    val toastService: ToastService = koinInject()
    // These strings are resolved during composition because stringResource cannot be called inside
    // the coroutine launched on a tap.
    val errorTitle = stringResource(R.string.perps_qr_deposit_error_title)
    val errorMessage = stringResource(R.string.perps_qr_deposit_error_message)

    val state by model.viewState.collectAsStateLifecycleAware()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the lifecycle-bound flow is rebuilt only when
    // one of them changes. flowWithLifecycle pauses collection while the lifecycle is below
    // STARTED, so events are not handled for a stopped screen.
    val navEventsFlow = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle)
    }

    LaunchedEffect(navEventsFlow) {
        // collectLatest cancels any earlier event's handling when a new one arrives. Both handlers
        // are plain calls, so in practice each one runs to completion.
        navEventsFlow.collectLatest { event ->
            when (event) {
                is HomeNavEvent.NoBalanceAccount -> onNoBalanceAccountClicked(event.account, event.network)
                is HomeNavEvent.DepositCrypto -> startTradingDeposit(event.account)
            }
        }
    }
    // Keyed on Unit, so accounts are requested once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        model.onIntent(AssetsIntent.LoadAccounts)
    }

    val modifier = Modifier
        .background(color = AppTheme.colors.background)
        .fillMaxSize()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.common_deposit),
            onBackButtonClick = onBackClick
        )

        TinySpacer()

        val coroutineScope = rememberCoroutineScope()

        // Holds the networkTicker of the asset whose deposit address is being fetched, and null
        // when idle. It survives recomposition but resets if the column leaves composition.
        var loadingTicker by remember { mutableStateOf<String?>(null) }

        // Keeps only custodial sections that carry a value change and flattens their items into
        // (asset UI, change) pairs. For example, sections with 3 and 2 items give 5 pairs. While
        // data is loading or has failed, dataOrNull is null and the list is empty.
        val savedAssets =
            state.assets.dataOrNull()
                ?.filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>()
                ?.flatMap { it.items }?.map { it.asset to it.change }
                ?: emptyList()

        LazyColumn(modifier = modifier) {
            // Both branches render the same savedAssets list; only the tap handling differs.
            when (origin) {
                TradingDepositOrigin.TradingAccount -> {
                    tradingDepositAssets(
                        scope = this,
                        assets = savedAssets.toImmutableList(),
                        onCurrencyClicked = {
                            model.onIntent(AssetsIntent.TradingAccountSelected(it))
                        },
                    )
                }

                TradingDepositOrigin.Qr -> {
                    qrDepositAssets(
                        list = savedAssets.toImmutableList(),
                        loadingTicker = loadingTicker,
                        onCurrencySelected = { currency ->
                            coroutineScope.launch {
                                // Set before the suspending call, so the tapped row shows its
                                // spinner and all rows stop reacting to taps. doFinally clears it
                                // after both success and failure, which makes the rows clickable
                                // again.
                                loadingTicker = currency.networkTicker
                                depositService.depositAddress(currency)
                                    .doOnSuccess { onQrDeposit(currency, it) }
                                    .doOnFailure {
                                        // Uses the title and message captured during composition
                                        // above.
                                        toastService.show(
                                            Toast(
                                                title = errorTitle,
                                                message = errorMessage,
                                                icon = Icon.Preset(PresetIcon.ERROR),
                                                severity = Severity.ERROR,
                                            )
                                        )
                                    }
                                    .doFinally { loadingTicker = null }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Declared on LazyListScope so it can be called inside a LazyColumn builder. The second element of
 * each pair is ignored here, so any change type is accepted.
 */
fun LazyListScope.qrDepositAssets(
    list: ImmutableList<Pair<HomeAssetUi, *>>,
    loadingTicker: String?,
    onCurrencySelected: (Currency) -> Unit,
) {
    // While any deposit address is being fetched, rows are not clickable
    val isAnyLoading = loadingTicker != null
    // Rows are keyed by networkTicker, which lets Compose keep each row's state when the list
    // changes. Lazy list keys must be unique, so two entries with the same networkTicker cannot
    // appear together.
    paddedRoundedCornersItems(
        items = list,
        key = { it.first.currency.networkTicker },
        paddingValues = {
            PaddingValues(
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.smallSpacing
            )
        }
    ) { (ui, _) ->
        CurrencyTableRow(
            currency = ui.currency,
            isLoading = ui.currency.networkTicker == loadingTicker,
            isClickable = !isAnyLoading,
            onClick = { onCurrencySelected(ui.currency) }
        )
    }
}

/**
 * Draws one asset row. The trailing content is a progress indicator while isLoading and a chevron
 * otherwise, and taps are passed on only when isClickable.
 */
@Composable
private fun CurrencyTableRow(
    modifier: Modifier = Modifier,
    currency: Currency,
    isLoading: Boolean,
    isClickable: Boolean,
    onClick: () -> Unit,
) {
    // The currency logo is loaded remotely and used as the main icon in both icon layouts below.
    val logo = ImageResource.Remote(currency.logo)
    // Assets on networks that host non-native assets show the network logo as a tag
    val stackedIcon = (currency as? AssetInfo)?.coinNetwork
        ?.takeIf { it.supportsNonNativeAssets }
        ?.logoUrl
        ?.let {
            // For example, an AssetInfo whose coinNetwork supports non-native assets and has a
            // logoUrl gets its own logo with the network logo as a small tag. A Currency that is
            // not an AssetInfo, or a network without that support or without a logoUrl, falls back
            // to SingleIcon.
            StackedIcon.SmallTag(
                main = logo,
                tag = ImageResource.Remote(it)
            )
        } ?: StackedIcon.SingleIcon(logo)
    val iconSize = AppTheme.dimensions.largeSpacing

    // The onClick passed below becomes null when isClickable is false, so TableRow receives no
    // click handler for that row.
    TableRow(
        modifier = modifier,
        content = {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Column(modifier = Modifier.weight(1f)) {
                // The name is limited to one line and ellipsized, so long asset names cannot push
                // the trailing icon out of the row.
                Text(
                    text = currency.name,
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = currency.displayTicker,
                        style = AppTheme.typography.caption2,
                        color = AppTheme.colors.body
                    )
                    // The tag and its spacer appear only when getNetworkTag returns a value;
                    // otherwise the ticker stands alone.
                    currency.getNetworkTag()?.let { networkTag ->
                        TinySpacer()
                        DefaultTag(networkTag)
                    }
                }
            }
        },
        leadingContent = {
            CustomStackedIcon(
                icon = stackedIcon,
                size = iconSize,
                tagIconSize = AppTheme.dimensions.smallSpacing
            )
        },
        trailingContent = {
            if (isLoading) {
                // Sized like the small spacing so the spinner takes roughly the place of the
                // chevron while the address is fetched.
                CircularProgressIndicator(
                    modifier = Modifier.size(AppTheme.dimensions.smallSpacing),
                    color = AppColors.body,
                    strokeWidth = 2.dp
                )
            } else {
                Image(
                    imageResource = Icons.ChevronRight.withTint(AppColors.body)
                )
            }
        },
        onClick = onClick.takeIf { isClickable },
    )
}
