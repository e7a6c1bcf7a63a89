/*
 * Renders the confirmation step for opening a perps position. The entry composable gets a scoped
 * view model and a toast service from Koin. It collects one-shot navigation events only while the
 * lifecycle is at least STARTED, and passes the view state to a stateless content composable that
 * sends intents back. The content shows a header with size and margin/leverage, then a lazy list
 * of confirmation rows followed by exit-order rows, and a confirm button that sends the Confirm
 * intent. The public row composables share one layout: a label at the start and a value pushed to
 * the end by a weighted spacer.
 */
package com.blockchain.perps.presentation.positions

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.FeeComponent
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.positions.PositionTransaction
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.presentation.details.AutoClose
import com.blockchain.perps.presentation.details.StopLoss
import com.blockchain.perps.presentation.details.TakeProfit
import com.blockchain.perps.presentation.viewmodel.ConfirmationItem
import com.blockchain.perps.presentation.viewmodel.ExitOrderUi
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationIntent
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationNavEvent
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationViewModel
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationViewState
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.FormatPrecision
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun OpenPositionConfirmationScreen(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    exitToMarket: (String) -> Unit,
    onAutoCloseClick: () -> Unit,
) {
    // The view model is resolved from perpsOpenPositionScope rather than the default scope, so
    // this screen gets the instance whose lifetime is tied to that scope.
    val viewModel = koinViewModel<OpenPositionConfirmationViewModel>(
        scope = perpsOpenPositionScope
    )
    val service = koinInject<ToastService>()
    // The error text is read here during composition because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine below.
    val errorState = stringResource(R.string.placing_order_failed_try_again)

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both the flow and the lifecycle owner, so the wrapper is rebuilt only when either
    // changes. flowWithLifecycle cancels upstream collection when the lifecycle drops below
    // STARTED and restarts it on return, so events are not handled while the screen is in the
    // background.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED,
            )
    }

    // Keyed on viewModel, so collection restarts only when a different instance arrives.
    // collectLatest cancels an unfinished handler when a newer event comes in.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware
            .collectLatest { event ->
                when (event) {
                    is OpenPositionConfirmationNavEvent.TransactionCompleted -> exitToMarket(event.marketId)
                    OpenPositionConfirmationNavEvent.TransactionFailed -> service.show(
                        toast = Toast(
                            title = errorState,
                            icon = Icon.Preset(PresetIcon.ERROR)
                        )
                    )
                }
            }
    }

    // Each new view state recomposes the content, which holds no state of its own and reports
    // every user action through callbacks or onIntent.
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    OpenPositionConfirmationScreenContent(
        state = state,
        onBackClick = onBackClick,
        onCloseClick = onCloseClick,
        onIntent = viewModel::onIntent,
        onAutoCloseClick = onAutoCloseClick,
    )
}

@Composable
private fun OpenPositionConfirmationScreenContent(
    state: OpenPositionConfirmationViewState,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onIntent: (OpenPositionConfirmationIntent) -> Unit,
    onAutoCloseClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.common_confirm),
            onBackButtonClick = onBackClick,
            onCloseButtonClick = onCloseClick,
        )
        // weight(1f) gives this column all the height left between the navigation bar and the
        // button, which keeps the confirm button at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val transaction = state.transaction
            // Until a transaction exists, the middle area stays empty while the bar and button
            // still render. The button's look comes only from confirmButtonState, not from whether
            // a transaction is present.
            if (transaction != null) {
                TransactionDetails(
                    transaction = transaction,
                    exitOrdersUi = state.exitOrdersUi.toImmutableList(),
                    confirmationItems = state.confirmationItems.toImmutableList(),
                    onAutoCloseClick = onAutoCloseClick,
                )
            }
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.common_confirm),
            state = state.confirmButtonState,
            testTag = "CONFIRM_TRADE",
            onClick = {
                onIntent(OpenPositionConfirmationIntent.Confirm)
            }
        )
    }
}

// region Composables
@Composable
private fun TransactionDetails(
    transaction: PositionTransaction,
    exitOrdersUi: ImmutableList<ExitOrderUi>,
    confirmationItems: ImmutableList<ConfirmationItem>,
    onAutoCloseClick: () -> Unit
) {
    SmallSpacer()
    PositionSizeAndMargin(transaction)
    StandardSpacer()

    LazyColumn {
        // Items are sorted by index, and the index also serves as the key. LazyColumn rejects
        // duplicate keys, so each index must be unique within confirmationItems. Each item draws
        // itself through its own composable.
        roundedCornersItems(confirmationItems.sortedBy { it.index }, key = { it.index }) {
            it.composable()
        }
        item {
            StandardSpacer()
        }
        // exit orders are keyed in reverse index order
        roundedCornersItems(exitOrdersUi, key = { Int.MAX_VALUE - it.index }) {
            // The when covers all three exit-order kinds. Only the auto-close row gets the click
            // callback; the stop-loss and take-profit rows just show the trigger price and whether
            // it is valid.
            when (it) {
                is ExitOrderUi.AutoClose -> AutoClose(
                    hasExitOrders = it.hasExitOrders,
                    onAutoCloseClick = onAutoCloseClick
                )

                is ExitOrderUi.StopLoss -> StopLoss(
                    stopLossPrice = it.triggerPrice,
                    isValid = it.isValid
                )

                is ExitOrderUi.TakeProfit -> TakeProfit(
                    takeProfitPrice = it.triggerPrice,
                    isValid = it.isValid,
                )
            }
        }
    }
}

/**
 * Each fee becomes one line built from the same format string, a label and its percentage. The
 * company fee uses a fixed label, while a provider fee uses the provider id. The when has no else
 * branch, so these two cases cover every FeeComponent.
 */
fun FeeComponent.displayUi(context: Context): String {
    return when (this) {
        is FeeComponent.CompanyFee -> context.getString(
            R.string.fee_type_with_colon_lowercase,
            "Blockchain",
            this.feePercentage
        )

        is FeeComponent.ProviderFee ->
            context.getString(
                R.string.fee_type_with_colon_lowercase,
                this.provider.id,
                this.feePercentage
            )
    }
}

@Composable
fun Type(side: PositionSide) {
    // The when over PositionSide has no else branch, so each side maps to its own localized label.
    val type = when (side) {
        PositionSide.LONG -> stringResource(id = R.string.common_long)
        PositionSide.SHORT -> stringResource(id = R.string.common_short)
    }
    // The row fills its list slot and uses the secondary background, with label and value centred
    // vertically.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.backgroundSecondary)
            .padding(
                horizontal = AppTheme.dimensions.standardSpacing,
                vertical = AppTheme.dimensions.mediumSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.type),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        // The weighted spacer takes up all free width, which pushes the value text to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = type,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
fun Price(market: Market) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.backgroundSecondary)
            .padding(
                horizontal = AppTheme.dimensions.standardSpacing,
                vertical = AppTheme.dimensions.mediumSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label includes the market name through a format argument.
        Text(
            text = stringResource(id = R.string.common_price_with_arg, market.name),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        // The mark price is shown at full precision with its currency symbol, not at a shortened
        // display precision.
        Text(
            text = market.markPrice.toStringWithSymbol(precision = FormatPrecision.Full),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
fun Size(size: String) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.backgroundSecondary)
            .padding(
                horizontal = AppTheme.dimensions.standardSpacing,
                vertical = AppTheme.dimensions.mediumSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.common_position_size),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        // The size arrives already formatted, so this row does no number formatting itself.
        Text(
            text = size,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
fun LiqPrice(liqPrice: String) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.backgroundSecondary)
            .padding(
                horizontal = AppTheme.dimensions.standardSpacing,
                vertical = AppTheme.dimensions.mediumSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.liquidation_price),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = liqPrice,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
fun FeesConfirmation(fees: Fees) {
    // The context is read during composition because displayUi calls getString, which needs a
    // Context.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.backgroundSecondary)
            .padding(
                horizontal = AppTheme.dimensions.standardSpacing,
                vertical = AppTheme.dimensions.mediumSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fees label opens an info sheet whose description lists one fee component per line,
        // joined by newlines in the order of fees.components.
        ExtraInfoText(
            text = stringResource(id = R.string.fees),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body,
            infoSheetData = InfoSheetData(
                title = stringResource(id = R.string.fee_with_colon),
                description = fees.components.joinToString(separator = "\n") {
                    it.displayUi(context)
                }
            )
        )
        Spacer(modifier = Modifier.weight(1f))
        // The total is a preformatted string and is shown unchanged.
        Text(
            text = fees.total,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3
        )
    }
}

@Composable
private fun PositionSizeAndMargin(transaction: PositionTransaction) {
    // When the size is null, the headline is skipped but the spacer below still renders.
    transaction.size?.let {
        val size = it.toStringWithSymbol()
        Text(
            text = size,
            color = AppTheme.colors.title,
            style = AppTheme.typography.headline2
        )
    }
    SmallestSpacer()
    val margin = transaction.margin
    val leverage = transaction.leverage
    // The margin line appears only when both margin and leverage are present; if either is null,
    // no partial line is shown.
    if (margin != null && leverage != null) {
        // Two spans make the margin amount stand out in the title colour, followed by a space and
        // the leverage text in the body colour.
        val paragraph = buildAnnotatedString {
            withStyle(
                style = SpanStyle(color = appColors.title)
            ) {
                append(margin.toStringWithSymbol())
            }
            withStyle(
                style = SpanStyle(color = appColors.body)
            ) {
                append(" ")
                // If the leverage has no integer value, the format argument falls back to 0 rather
                // than skipping the line.
                append(stringResource(id = R.string.perps_at_leverage, leverage.intValueOrNull ?: 0))
            }
        }
        Text(
            text = paragraph,
            style = AppTheme.typography.body4
        )
    }
}
// endregion
