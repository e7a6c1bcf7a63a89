/*
 * Renders the screen for adding margin to, or removing margin from, an open perpetual position.
 * The public composable gets a view model from the payload scope, passing it the margin mode and
 * position identifier. It collects the view model's one-off navigation events while the lifecycle
 * is at least STARTED, and passes the collected view state to a stateless private composable. That
 * composable sends keyboard presses, preset percentage picks and submit taps back as intents. From
 * the state it shows an error, preset percentages or the submit button, and two small helpers draw
 * the liquidation price and error text.
 */
package com.blockchain.perps.presentation.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.positions.UpdateMarginTxError
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.presentation.positions.PositionSize
import com.blockchain.perps.presentation.positions.PredefinedPercentages
import com.blockchain.perps.presentation.positions.SourceCurrency
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun UpdateMarginEnterAmountScreen(
    margin: UpdateMargin,
    position: String,
    onExit: () -> Unit
) {
    // Margin mode and position are handed to the view model as Koin parameters, so the instance it
    // builds is tied to this position and direction.
    val viewModel: UpdateMarginEnterAmountViewModel =
        koinViewModel(scope = payloadScope) { parametersOf(margin, position) }
    val toastService = koinInject<ToastService>()
    // The text is resolved here during composition because the toast is shown from a coroutine
    // below, where composable calls such as stringResource cannot be made.
    val txFailedText = stringResource(R.string.update_margin_error)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembering on the flow and lifecycle owner keeps the lifecycle-wrapped flow from being
    // rebuilt on every recomposition. flowWithLifecycle stops collecting when the lifecycle drops
    // below STARTED and starts again when it returns.
    val navigationEventFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on the view model, so one collector runs per view model instance and is cancelled when
    // the screen leaves composition. collectLatest cancels the handling of an earlier event if a
    // newer one arrives first.
    LaunchedEffect(viewModel) {
        navigationEventFlow.collectLatest { event ->
            when (event) {
                // Dismiss uses the same callback as the back button, so both leave the screen the
                // same way.
                UpdateMarginNavigationEvent.Dismiss -> {
                    onExit()
                }

                UpdateMarginNavigationEvent.TxFailedToast -> {
                    toastService.show(
                        Toast(
                            message = txFailedText,
                            icon = Icon.Preset(PresetIcon.ERROR),
                            severity = Severity.ERROR
                        )
                    )
                }
            }
        }
    }

    // Each new view state recomposes the content below.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // The margin argument is passed alongside the state because the content uses it for the
    // available/removable label and the button text, while the title uses state.mode.
    UpdateMarginEnterAmount(
        state = state,
        margin = margin,
        onIntent = viewModel::onIntent,
        onBack = onExit
    )
}

/**
 * Draws the current liquidation price and, when a projected price is given, an arrow followed by
 * that projected price. For example, a current price of 20,000 with a projected price of -5 shows
 * the current price, then the arrow, then the common_now_available_short string in place of -5.
 */
@Composable
private fun LiquidationPrice(
    liquidationPrice: Money,
    projectedLiquidationPrice: Money? = null
) {
    Row(
        modifier = Modifier
            .background(
                shape = AppTheme.shapes.small,
                color = AppTheme.colors.backgroundSecondary
            )
            .padding(
                horizontal = AppTheme.dimensions.tinySpacing,
                vertical = AppTheme.dimensions.composeSmallestSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.liquid_price, liquidationPrice.toStringWithSymbol()),
            color = AppTheme.colors.body,
            style = AppTheme.typography.caption2
        )
        if (projectedLiquidationPrice != null) {
            val arrowStr = "\u2192"
            // BigDecimal <= uses compareTo, so zero at any scale, such as 0.00, also counts as not
            // positive.
            val projectedStr = if (projectedLiquidationPrice.toBigDecimal() <= 0.toBigDecimal()) {
                stringResource(R.string.common_now_available_short)
            } else {
                projectedLiquidationPrice.toStringWithSymbol()
            }
            Text(text = " $arrowStr $projectedStr", color = AppTheme.colors.body, style = AppTheme.typography.caption2)
        }
    }
}

/**
 * Holds no state of its own: everything it shows comes from state, and every user action leaves
 * through onIntent or onBack.
 */
@Composable
private fun UpdateMarginEnterAmount(
    state: UpdateMarginViewState,
    margin: UpdateMargin,
    onIntent: (UpdateMarginIntent) -> Unit,
    onBack: () -> Unit
) {
    val position = state.position
    // The title stays null until the position has loaded, and orEmpty below shows an empty title
    // meanwhile. Leverage gets an "x" suffix, so a leverage of 5 reads "5x".
    val navBarTitle = position?.let { pos ->
        val longOrShortText = when (pos.side) {
            PositionSide.LONG -> stringResource(id = R.string.common_long)
            PositionSide.SHORT -> stringResource(id = R.string.common_short)
        }

        when (state.mode) {
            UpdateMargin.Add -> {
                stringResource(
                    id = R.string.add_to_position,
                    pos.market.name,
                    longOrShortText,
                    "${pos.leverage}x"
                )
            }

            UpdateMargin.Remove -> {
                stringResource(
                    id = R.string.remove_from_position,
                    pos.market.name,
                    longOrShortText,
                    "${pos.leverage}x"
                )
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = navBarTitle.orEmpty(),
            onBackButtonClick = onBack
        )

        // weight(1f) makes this column fill the height left under the navigation bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This spacer and the one after the liquidation row share the free space equally,
                // which centres the amount, size and liquidation block vertically.
                Spacer(modifier = Modifier.weight(1f))
                SimpleCurrencyInput(
                    input = state.inputAmount
                )
                state.size?.let {
                    PositionSize(it)
                }
                // The row appears only when both the position and its liquidation price are known.
                // If no projected price exists yet, only the current price is shown.
                state.position?.liquidationPrice?.let {
                    TinySpacer()
                    LiquidationPrice(
                        liquidationPrice = it,
                        projectedLiquidationPrice = state.projectedLiquidationPrice
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The balance row is hidden until a maximum is known. Its tag tells apart a
                // balance that can be added from margin that can be removed.
                state.maxAvailable?.let {
                    val maxAmount = it.toStringWithSymbol()
                    val label = when (margin) {
                        UpdateMargin.Add -> stringResource(R.string.available)
                        UpdateMargin.Remove -> stringResource(R.string.removable)
                    }
                    SourceCurrency(
                        inputCurrency = it.currency,
                        availableBalance = maxAmount,
                        tag = label
                    )
                }
                // Only the first error is shown. An error takes priority over both the preset
                // percentages and the submit button.
                val first = state.txErrors.firstOrNull()

                when {
                    first != null -> {
                        UpdateMarginError(first)
                    }

                    // Presets appear only while the entered amount is zero. For example, an empty
                    // input with presets shows the percentages, and after typing 5 the submit
                    // button replaces them.
                    state.amount.isZero() && state.prefilledAmounts.isNotEmpty() -> {
                        PredefinedPercentages(
                            percentages = state.prefilledAmounts,
                            onPercentageSelected = { percentage ->
                                onIntent(
                                    UpdateMarginIntent.PrefilledPercentageSelected(
                                        percentage
                                    )
                                )
                            }
                        )
                    }

                    else -> {
                        // Whether the button is enabled or loading comes entirely from
                        // state.buttonState, and a tap sends Submit.
                        PrimaryButton(
                            modifier = Modifier
                                .padding(vertical = AppTheme.dimensions.smallSpacing)
                                .fillMaxWidth(),
                            text = when (margin) {
                                UpdateMargin.Add -> stringResource(R.string.add_margin_title)
                                UpdateMargin.Remove -> stringResource(R.string.remove_margin_title)
                            },
                            state = state.buttonState,
                            onClick = { onIntent(UpdateMarginIntent.Submit) }
                        )
                    }
                }
                // The keyboard is always shown, whichever of the error, presets or button is above
                // it, and each key press is sent as a KeyboardClick intent.
                NumericKeyboard(
                    onClick = {
                        onIntent(UpdateMarginIntent.KeyboardClick(it))
                    }
                )
            }
        }
    }
}

/**
 * Shows an error as a full-width secondary button whose tap does nothing. AboveMaximum puts the
 * maximum, formatted with its currency symbol, into the maximum_buy string, and every other error
 * uses a fixed literal.
 */
@Composable
private fun UpdateMarginError(txError: UpdateMarginTxError) {
    val errorText = when (txError) {
        is UpdateMarginTxError.AboveMaximum -> {
            val maxAmount = txError.maximum.toStringWithSymbol()
            stringResource(R.string.maximum_buy, maxAmount)
        }

        else -> {
            "error!"
        }
    }
    SecondaryButton(
        modifier = Modifier
            .padding(vertical = AppTheme.dimensions.smallSpacing)
            .fillMaxWidth(),
        text = errorText,
        onClick = {}
    )
}
