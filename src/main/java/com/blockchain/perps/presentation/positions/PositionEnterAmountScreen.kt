/*
 * Renders the amount-entry step for opening a perpetual position and connects it to a view model
 * created for the given side and market. The root composable sets up three inputs: a back-stack
 * result keyed "SELECTED_MARKET", navigation events collected only while the lifecycle is STARTED,
 * and the view state. It passes that state to a stateless content tree. The content shows the
 * amount input, optional size and leverage rows, and the source and market rows. Below them sits
 * one action slot, then the keypad. Keypad presses, percentage picks and market taps go back to
 * the view model as intents, and the caller's callbacks handle everything else.
 */
package com.blockchain.perps.presentation.positions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavHostController
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.MinimalSecondarySmallButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronDown
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.switcher.SwitcherItem
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.perps.domain.positions.PerpsTransactionType
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.presentation.viewmodel.OpenPositionEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.OpenPositionIntent
import com.blockchain.perps.presentation.viewmodel.OpenPositionNavEvent
import com.blockchain.perps.presentation.viewmodel.OpenPositionViewState
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point; it wires the view model to navigation and the caller's callbacks, then delegates
 * all drawing to PositionEnterAmountScreenContent.
 */
@Composable
fun PositionEnterAmountScreen(
    onBackClick: () -> Unit,
    onPreviewClick: () -> Unit,
    onLeverageClick: () -> Unit,
    onDepositClick: () -> Unit,
    side: PositionSide,
    market: Market,
    updateMarket: (markets: List<Market>) -> Unit
) {
    // The side and market are handed to the view model as construction parameters, which Koin
    // reads only when it creates the instance for this owner.
    val viewModel = koinViewModel<OpenPositionEnterAmountViewModel>(scope = payloadScope) {
        parametersOf(side, market)
    }

    val navHostController: NavHostController = localNavControllerProvider.current
    // The entry is captured once per controller, so later navigation does not change which entry's
    // "SELECTED_MARKET" updates are watched.
    val backStackEntry = remember(navHostController) {
        navHostController.currentBackStackEntry
    }
    // With no current entry, no market-selection result is collected and the market stays as the
    // view model has it.
    backStackEntry?.let {
        it.CollectStateUpdates(key = "SELECTED_MARKET") { selectedMarketId: String ->
            viewModel.onIntent(
                OpenPositionIntent.MarketIdUpdated(
                    selectedMarketId
                )
            )
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered against the flow and owner, so recomposition does not wrap the flow again.
    val lifecycleAwareNavigationUIEvents = remember(
        viewModel.navigationEventFlow,
        lifecycleOwner
    ) {
        // Events are collected only while the owner is at least STARTED; collection stops below
        // that state and resumes when it comes back.
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on the view model, so collection starts once per instance rather than on every
    // recomposition; collectLatest cancels handling of an older event when a newer one arrives.
    LaunchedEffect(viewModel) {
        lifecycleAwareNavigationUIEvents.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is OpenPositionNavEvent.UpdateMarket -> updateMarket(navigationEvent.excludeMarkets)
            }
        }
    }

    // Each new view state emitted here recomposes the content below.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // A market tap becomes UpdateMarketRequested rather than navigating directly; this screen
    // moves to market selection only by calling updateMarket from an UpdateMarket event collected
    // above.
    PositionEnterAmountScreenContent(
        state,
        onBackClick,
        onPreviewClick,
        onLeverageClick,
        { viewModel.onIntent(OpenPositionIntent.UpdateMarketRequested) },
        viewModel::onIntent,
        onDepositClick
    )
}

/**
 * Stateless layout: everything it shows comes from state, and every user action leaves through one
 * of the callbacks.
 */
@Composable
private fun PositionEnterAmountScreenContent(
    state: OpenPositionViewState,
    onBackClick: () -> Unit,
    onPreviewClick: () -> Unit,
    onLeverageClick: () -> Unit,
    onMarketClick: () -> Unit,
    onIntent: (OpenPositionIntent) -> Unit,
    onDepositClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
    ) {

        val title = when (state.side) {
            PositionSide.LONG -> stringResource(id = R.string.common_long)
            PositionSide.SHORT -> stringResource(id = R.string.common_short)
        }
        NavigationBar(
            title = title,
            onBackButtonClick = onBackClick
        )
        // Takes all height below the navigation bar, so the keypad at its bottom stays pinned to
        // the screen bottom.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        ) {
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // This spacer and the one after the leverage row share the leftover height
                // equally, which centres the amount block between the navigation bar and the
                // source row.
                Spacer(modifier = Modifier.weight(1f))
                SimpleCurrencyInput(input = state.inputAmount)
                // The size and leverage rows appear only when the state carries a value for them.
                state.size?.let {
                    PositionSize(it)
                }
                state.leverage?.let {
                    // toInt drops any fractional part, so a leverage of 2.5 would read as 2.
                    LeverageSwitch(it.toInt(), onLeverageClick)
                }
                Spacer(modifier = Modifier.weight(1f))
                SourceCurrencyAndMarket(
                    state.sourceCurrency,
                    onMarketClick,
                    state.availableBalance.toStringWithSymbol(),
                    state.market
                )
                // The slot above the keypad shows exactly one thing, in priority order: the first
                // error, then percentage chips, then the preview button, otherwise a small spacer.
                if (state.txErrors.isNotEmpty()) {
                    Errors(
                        modifier = Modifier
                            .padding(vertical = AppTheme.dimensions.smallSpacing)
                            .fillMaxWidth(),
                        state.txErrors,
                        PerpsTransactionType.OpenPosition
                    ) {
                        // Only NotEnoughFunds and NoBalanceAvailable lead anywhere, to deposit.
                        // Every other case is listed so that a new error type has to be handled here.
                        when (it) {
                            TxError.NotEnoughFunds,
                            TxError.NoBalanceAvailable -> onDepositClick()
                            is TxError.AboveMax,
                            is TxError.BelowMin,
                            is TxError.QuoteError,
                            TxError.NoLeverageSet -> Unit
                        }
                    }
                } else {
                    // Example: with amount 0 and chips for some percentages, the chips show; after
                    // the first non-zero digit the amount is no longer zero, so the slot switches
                    // to the preview button or the spacer.
                    if (state.amount.isZero && state.prefilledAmounts.isNotEmpty()) {
                        PredefinedPercentages(state.prefilledAmounts) {
                            onIntent(OpenPositionIntent.PrefilledPercentageSelected(it))
                        }
                    } else {
                        if (state.transactionCanBeSubmitted) {
                            PreviewPositionButton(state.side, onPreviewClick)
                        } else {
                            // Keeps a small gap above the keypad when there is nothing to act on.
                            TinySpacer()
                        }
                    }
                }
                // Each key press is sent as an intent; the shown amount changes only when the view
                // model emits a new inputAmount.
                NumericKeyboard(
                    onClick = {
                        onIntent(OpenPositionIntent.KeyboardClick(it))
                    }
                )
            }
        }
    }
}

/**
 * One equal-width, 48dp-high button per percentage, in the set's iteration order; an empty set
 * gives an empty row.
 */
@Composable
fun PredefinedPercentages(percentages: Set<PrefilledPercentage>, onPercentageSelected: (PrefilledPercentage) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(vertical = AppTheme.dimensions.smallSpacing)
    ) {
        percentages.forEach { percentage ->
            MinimalSecondarySmallButton(
                text = percentage.toPercentageString(),
                onClick = { onPercentageSelected(percentage) },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp)
            )
        }
    }
}

/**
 * Currency logo and ticker on the left; the balance text and tag line are stacked and
 * right-aligned at the end of the row.
 */
@Composable
fun SourceCurrency(
    inputCurrency: Currency,
    availableBalance: String,
    tag: String,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(ImageResource.Remote(inputCurrency.logo), modifier = Modifier.size(24.dp))
        TinySpacer()
        Text(
            text = inputCurrency.displayTicker,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
        TinySpacer()
        // This weighted spacer pushes the balance column to the far end, whatever the ticker's
        // width.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = availableBalance,
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph3
            )
            Spacer(modifier = Modifier.size(2.dp))
            Text(
                text = tag,
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph1
            )
        }
    }
}

/**
 * Stacks the funding currency, a connector line and the target market; the tag under the balance
 * is the "available" label.
 */
@Composable
private fun SourceCurrencyAndMarket(
    inputCurrency: Currency,
    onMarketClick: () -> Unit,
    availableBalance: String,
    market: Market,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppTheme.dimensions.tinySpacing)
    ) {
        SourceCurrency(
            inputCurrency, availableBalance, stringResource(id = R.string.available)
        )
        Dividers()
        DestinationMarket(market, onMarketClick)
    }
}

/**
 * A short vertical stroke after a small inset, then a horizontal line filling the rest of the row,
 * drawn between the source row and the market row.
 */
@Composable
fun Dividers() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        SmallSpacer()
        VerticalDivider(
            modifier = Modifier.height(22.dp),
            thickness = 1.dp,
            color = AppTheme.colors.title
        )
        StandardSpacer()
        HorizontalDivider(color = appColors.medium)
    }
}

/**
 * The whole row is clickable without a press effect, and a weighted spacer keeps the chevron at
 * the far end; both text lines show market.name, in title and caption styles.
 */
@Composable
private fun DestinationMarket(
    market: Market,
    onClick: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.clickableNoEffect(
            onClick = onClick
        )
    ) {
        Image(ImageResource.Remote(market.icon), modifier = Modifier.size(24.dp))
        TinySpacer()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = market.name,
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3
            )
            Spacer(modifier = Modifier.size(2.dp))
            Text(
                text = market.name,
                color = AppTheme.colors.body,
                style = AppTheme.typography.caption2
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Image(Icons.chevronRight.withTint(appColors.title))
    }
}

/**
 * The label embeds the side word, and the test tag is built from the enum name, e.g.
 * PositionSide.LONG gives "PERPS_PREVIEW_LONG".
 */
@Composable
private fun PreviewPositionButton(side: PositionSide, onPreviewClick: () -> Unit) {
    PrimaryButton(
        text = stringResource(id = R.string.common_preview_with_arg, when (side) {
            PositionSide.LONG -> stringResource(id = R.string.common_long)
            PositionSide.SHORT -> stringResource(id = R.string.common_short)
        }),
        onClick = onPreviewClick,
        modifier = Modifier
            .padding(vertical = AppTheme.dimensions.smallSpacing)
            .fillMaxWidth(),
        testTag = "PERPS_PREVIEW_${side.name.uppercase()}",
    )
}

/**
 * Only the first error is shown, as one button; an empty list renders nothing. The label depends
 * on the error and sometimes on the transaction type, and a click hands that same error back to
 * the caller.
 */
@Composable
fun Errors(
    modifier: Modifier,
    errors: List<BlockingTxComposeError>,
    type: PerpsTransactionType,
    onErrorClick: (BlockingTxComposeError) -> Unit,
) {
    errors.firstOrNull()?.let {
        val btnText = when (it) {
            // Offers a deposit for every transaction type.
            TxError.NoBalanceAvailable -> stringResource(id = R.string.common_deposit_funds)
            is TxError.AboveMax -> stringResource(id = R.string.maximum_buy, it.max.toStringWithSymbol())
            is TxError.BelowMin -> when (type) {
                // Example: BelowMin with a min of 10 USD reads as a minimum size for OpenPosition;
                // for Deposit and Withdrawal it reads as a minimum value.
                PerpsTransactionType.OpenPosition -> stringResource(
                    id = R.string.minimum_size,
                    it.min.toStringWithSymbol()
                )

                PerpsTransactionType.Deposit,
                PerpsTransactionType.Withdrawal -> stringResource(
                    id = R.string.minimum_value,
                    it.min.toStringWithSymbol()
                )
            }
            // For opening a position, missing funds are offered as a deposit; deposits and
            // withdrawals get a plain not-enough-funds message instead.
            TxError.NotEnoughFunds -> when (type) {
                PerpsTransactionType.OpenPosition -> stringResource(id = R.string.common_deposit_funds)
                PerpsTransactionType.Deposit,
                PerpsTransactionType.Withdrawal -> stringResource(id = R.string.not_enough_funds_no_currency)
            }
            TxError.NoLeverageSet -> stringResource(id = R.string.no_leverage_set)
            is TxError.QuoteError -> stringResource(id = R.string.something_went_wrong_try_again)
        }
        SecondaryButton(
            text = btnText,
            onClick = { onErrorClick(it) },
            modifier = modifier
        )
    }
}

/**
 * Leverage label with a chevron, tagged "LEVERAGE_SET", with small spacers above and below; the
 * click goes straight to the caller, not the view model.
 */
@Composable
private fun LeverageSwitch(
    leverage: Int,
    onLeverageClick: () -> Unit
) {
    TinySpacer()
    SwitcherItem(
        text = stringResource(id = R.string.leverage_with_value, leverage),
        icon = Icons.chevronDown.withTint(AppTheme.colors.title),
        textStyle = AppTheme.typography.caption3,
        onClick = onLeverageClick,
        tag = "LEVERAGE_SET"
    )
    TinySpacer()
}

/**
 * Shows the position size formatted with its currency symbol, with small spacers above and below.
 */
@Composable
fun PositionSize(
    money: Money,
) {
    TinySpacer()
    Text(
        text = stringResource(id = R.string.position_size_with_arg, money.toStringWithSymbol()),
        color = appColors.body,
        style = AppTheme.typography.body3
    )
    TinySpacer()
}
