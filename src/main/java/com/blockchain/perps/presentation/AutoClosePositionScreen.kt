/*
 * Shows the auto-close screen for an open perps position, where the user sets take-profit and
 * stop-loss trigger prices. The entry composable gets a view model from the open-position Koin
 * scope and forwards its navigation events and view state to a stateless content composable. The
 * content builds one row per ExitOrderType, and each row has a tappable trigger-price field and a
 * supporting line. Taps, digits from the numeric keyboard and the Set button are all sent back as
 * AutoClosePositionIntent values. The supporting line shows a validation error, the allowed bounds
 * or the trigger and estimated PnL summary.
 */
package com.blockchain.perps.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.perps.domain.positions.ExitOrderError
import com.blockchain.perps.domain.positions.ExitOrderLimit
import com.blockchain.perps.domain.positions.ExitOrderType
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.perps.presentation.analytics.PerpsAnalyticsIds
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionIntent
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionNavEvent
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionViewModel
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionViewState
import com.blockchain.perps.presentation.viewmodel.EditFieldState
import com.blockchain.perps.presentation.viewmodel.ExitOrderState
import com.blockchain.stringResources.R
import info.blockchain.balance.FormatPrecision
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AutoClosePositionScreen(
    exit: () -> Unit,
    mode: TpSlMode
) {
    // The view model is resolved inside perpsOpenPositionScope rather than the default scope, and
    // the mode is handed over as its construction parameter.
    val viewModel: AutoClosePositionViewModel = koinViewModel(
        scope = perpsOpenPositionScope,
        parameters = { parametersOf(mode) }
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on the flow and the lifecycle owner means the wrapped flow is rebuilt only
    // when one of them changes. flowWithLifecycle stops collecting below STARTED, so a Dismiss is
    // not acted on while the screen is in the background.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        )
    }
    LaunchedEffect(viewModel) {
        // collectLatest cancels handling of an earlier event if a newer one arrives. Dismiss is
        // the only event handled, and it calls the same exit callback as the back button.
        navEventsFlowLifecycleAware.collectLatest {
            when (it) {
                AutoClosePositionNavEvent.Dismiss -> exit()
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    // Falls back to an empty symbol while the transaction or its source currency is null, so the
    // tracker still receives an id.
    val symbol = state.transaction?.sourceCurrency?.symbol.orEmpty()
    ComposableTracker(PerpsAnalyticsIds.managePosition(symbol)) {
        AutoClosePositionScreenContent(
            exit = exit,
            onSet = {
                with(viewModel) {
                    onIntent(AutoClosePositionIntent.Set)
                }
            },
            onIntent = { viewModel.onIntent(it) },
            state = state
        )
    }
}

/**
 * Holds no state of its own: everything comes from the state argument, and every user action goes
 * out through the callbacks.
 */
@Composable
private fun AutoClosePositionScreenContent(
    exit: () -> Unit,
    onSet: () -> Unit,
    onIntent: (AutoClosePositionIntent) -> Unit,
    state: AutoClosePositionViewState
) {
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize()
    ) {
        NavigationBar(
            title = stringResource(R.string.auto_close),
            onBackButtonClick = exit
        )

        // weight(1f) lets the list take the height left over by the navigation bar, the Set button
        // and the keyboard, so those three keep their natural size.
        LazyColumn(
            modifier = Modifier
                .padding(top = AppTheme.dimensions.tinySpacing)
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.standardSpacing)
        ) {
            // Adds one item for each ExitOrderType entry. The ordinal key is unique and stable
            // because the entries are a fixed enum.
            items(
                items = ExitOrderType.entries.toList(),
                key = { it.ordinal }
            ) {
                Column {
                    Text(
                        text = stringResource(it.labelRes()),
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3
                    )
                    TinySpacer()
                    // The field appears only when the view state has an entry for this type. The
                    // inner state shadows the screen state. The click lambda takes no parameter,
                    // so its it is still the row's ExitOrderType. A tap therefore marks this type
                    // as focused, which matters because KeyboardClick carries no type.
                    state.editFieldExitOrderState[it]?.let { state ->
                        TriggerPriceText(
                            state,
                            { onIntent(AutoClosePositionIntent.UpdateFocusedExitOrderType(it)) }
                        )
                    }
                    SmallSpacer()
                    // Both lookups can yield null. SupportingText treats a null order state as the
                    // signal to show the limits instead.
                    val exitOrderState = state.orderStates?.get(it)
                    val limits = state.transaction?.exitOrdersLimits?.get(it)
                    SupportingText(
                        type = it,
                        state = exitOrderState,
                        limit = limits,
                        precision = state.amountsPrecision
                    )
                }
            }
        }

        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.common_set),
            onClick = onSet,
            state = state.confirmButtonState
        )

        // Each key press becomes a KeyboardClick intent without any exit order type attached.
        NumericKeyboard { onIntent(AutoClosePositionIntent.KeyboardClick(it)) }
    }
}

@Composable
internal fun TriggerPriceText(
    state: EditFieldState,
    onClick: () -> Unit
) {
    // An empty input shows the trigger price placeholder in muted colour. A non-empty input uses
    // the title colour.
    Text(
        text = state.input.ifEmpty { stringResource(R.string.trigger_price) },
        modifier = Modifier
            .clickableNoEffect(onClick = onClick)
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = when {
                    // An error wins over focus, so a focused field with an error gets the error
                    // border. A field that is neither has a transparent border.
                    state.hasError -> appColors.error
                    state.isFocused -> appColors.primary
                    else -> Color.Transparent
                },
                shape = AppTheme.shapes.medium
            )
            .background(appColors.backgroundSecondary, AppTheme.shapes.medium)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing
            ),
        style = AppTheme.typography.body2,
        color = if (state.input.isEmpty()) AppTheme.colors.muted else AppTheme.colors.title
    )
}

/**
 * Chooses among three texts. An error in the order state comes first. A missing order state shows
 * the limits as bounds. Otherwise the trigger and PnL summary is shown.
 */
@Composable
internal fun SupportingText(
    type: ExitOrderType,
    state: ExitOrderState?,
    limit: ExitOrderLimit?,
    precision: Int
) {
    val supportingText: AnnotatedString = when {
        state?.error != null -> AnnotatedString(state.error.toErrorText(precision))
        // With no order state and no limit, both bounds are null and boundsErrorText returns an
        // empty string.
        state == null -> boundsErrorText(
            min = limit?.min?.toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = precision),
            max = limit?.max?.toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = precision)
        ).let { AnnotatedString(it) }

        else -> state.infoText(
            type = type,
            precision = precision
        )
    }

    AnimatedContent(
        targetState = supportingText,
        label = "supportingTextAnimation",
        transitionSpec = {
            // Only animate when the text length changes noticeably
            if (abs(initialState.length - targetState.length) > 5) {
                fadeIn(animationSpec = tween(120)) togetherWith
                    fadeOut(animationSpec = tween(90)) using
                    // clip = false lets the fading text draw outside the bounds while the size is
                    // changing.
                    SizeTransform(clip = false)
            } else {
                EnterTransition.None togetherWith ExitTransition.None
            }
        }
    ) {
        Text(
            text = it,
            color = AppTheme.colors.muted,
            style = AppTheme.typography.caption1
        )
    }
}

/**
 * Formats the error's bounds with the same precision and symbol style as the limit bounds, so both
 * cases read alike.
 */
@Composable
private fun ExitOrderError.toErrorText(precision: Int): String =
    boundsErrorText(
        min = min?.toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = precision),
        max = max?.toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = precision)
    )

@Composable
private fun boundsErrorText(min: String?, max: String?): String =
    when {
        min != null && max != null -> stringResource(
            R.string.must_be_higher_than_min_and_lower_than_max,
            min,
            max
        )

        min != null -> stringResource(R.string.must_be_higher_than_min, min)
        max != null -> stringResource(R.string.must_be_lower_than_max, max)
        else -> ""
    }

@Composable
private fun ExitOrderState.infoText(
    type: ExitOrderType,
    precision: Int
): AnnotatedString {
    // A missing value is shown as "--" rather than leaving a gap in the message.
    val estimatedText = estimatedPnl?.toStringWithSymbol(
        precision = FormatPrecision.Full,
        maxDecimalPlaces = precision
    ) ?: "--"
    val triggerPriceText = triggerPrice?.toStringWithSymbol(
        precision = FormatPrecision.Full,
        maxDecimalPlaces = precision
    ) ?: "--"
    // The message is split at the first match of the formatted trigger price, so the price can be
    // styled on its own. If the estimated PnL formats to the same text, or both values are "--",
    // the first match is bolded, whichever argument it came from.
    return when (type) {
        ExitOrderType.TakeProfit ->
            stringResource(R.string.take_profit_trigger_message, triggerPriceText, estimatedText)

        ExitOrderType.StopLoss ->
            stringResource(R.string.stop_loss_trigger_message, triggerPriceText, estimatedText)
    }.split(triggerPriceText, limit = 2)
        .let { splitText ->
            // Trigger price is shown in bold between the surrounding message parts
            val color = AppTheme.colors.title
            buildAnnotatedString {
                append(splitText[0])
                withStyle(SpanStyle(color = color, fontWeight = FontWeight.Bold)) {
                    append(triggerPriceText)
                }
                // split always returns at least one part, so splitText[0] exists. Without a second
                // part, the message did not contain the price text, and the bold price is appended
                // after the whole message. The split stops at the first match, so the second part
                // holds the rest of the message.
                if (splitText.size > 1) append(splitText[1])
            }
        }
}

/**
 * The exhaustive when means any new ExitOrderType entry needs a label here before the list can
 * show it.
 */
fun ExitOrderType.labelRes(): Int =
    when (this) {
        ExitOrderType.TakeProfit -> R.string.take_profit
        ExitOrderType.StopLoss -> R.string.stop_loss
    }
