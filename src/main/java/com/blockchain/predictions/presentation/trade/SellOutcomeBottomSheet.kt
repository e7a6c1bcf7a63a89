/*
 * Renders a bottom sheet for selling shares of a prediction outcome. The sheet is driven by a
 * SellOutcomeViewModel that Koin resolves in payloadScope with the sheet's args as its parameter.
 * The composable draws whatever view state the model emits and turns user actions into intents:
 * quick-fill fractions, sell-all, keypad presses and confirm. Both navigation events the model
 * sends close the sheet through onDismiss. The fullHeight flag switches between a compact layout
 * and an expanded one that stretches the content and reveals the numeric keypad.
 */
package com.blockchain.predictions.presentation.trade

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MediumSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.trade.SellOutcomeError
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SellOutcomeBottomSheet(
    args: SellOutcomeArgs,
    fullHeight: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // checkNotNull throws IllegalStateException when no owner is in the composition, so the sheet
    // must be hosted where a ViewModelStoreOwner is provided; that owner also scopes the model's
    // lifetime.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val model: SellOutcomeViewModel = koinViewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        scope = payloadScope,
        parameters = { parametersOf(args) }
    )
    // A placed order and a plain dismissal are handled alike: each one closes the sheet through
    // the caller's onDismiss.
    bindViewModel(model, ModelConfigArgs.NoArgs) { navEvent ->
        when (navEvent) {
            is SellOutcomeNavEvent.Dismiss,
            is SellOutcomeNavEvent.OrderPlaced -> onDismiss()
        }
    }
    // Each new state the model emits recomposes the whole sheet from here.
    val state by model.viewState.collectAsStateLifecycleAware()

    // In full-height mode the outer column fills the screen height, which gives the inner column's
    // weight(1f) room to stretch.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (fullHeight) Modifier.fillMaxHeight() else Modifier)
            .background(appColors.background)
    ) {
        SheetHeader(
            title = stringResource(R.string.common_sell),
            backgroundColor = appColors.background,
            onClosePress = onDismiss
        )

        Column(
            modifier = Modifier
                .then(if (fullHeight) Modifier.weight(1f) else Modifier)
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            MarketRow(
                question = state.question,
                image = state.image,
                outcome = state.outcome
            )
            Spacer(Modifier.size(44.dp))

            // An empty input shows "0" instead of a blank line. The colour below depends on the
            // numeric state.units, not on this text, so an empty input and a typed "0" both use
            // the body colour.
            val unitsText = state.unitsInput.ifEmpty { "0" }
            // Tapping the amount fires the caller's onClick with no ripple; the model is not told
            // about the tap.
            Text(
                text = unitsText,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoEffect(onClick = onClick),
                color = if (state.units > BigDecimal.ZERO) appColors.title else appColors.body,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headline2
            )
            SmallSpacer()

            ReceiveAndAvg(
                toReceive = state.toReceive,
                priceCents = state.priceCents
            )

            // When expanded, a weighted spacer pushes the holdings row, button and keypad to the
            // bottom; in compact mode a fixed spacer is used instead.
            if (fullHeight) Spacer(Modifier.weight(1f)) else StandardSpacer()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = stringResource(R.string.available),
                        color = appColors.primary,
                        style = AppTheme.typography.caption2
                    )
                    Text(
                        text = state.availableShares.toSharesDisplay(),
                        color = appColors.title,
                        style = AppTheme.typography.paragraph3
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each fraction from state becomes a chip labelled by toPercentLabel, so 0.25
                    // shows "25%". The trailing "All" chip sends SelectMax rather than a fraction
                    // of 1.
                    state.quickFillFractions.forEach { fraction ->
                        QuickChip(
                            label = fraction.toPercentLabel(),
                            onClick = { model.onIntent(SellOutcomeIntent.SelectFraction(fraction)) }
                        )
                    }
                    QuickChip(
                        label = stringResource(R.string.common_all),
                        onClick = { model.onIntent(SellOutcomeIntent.SelectMax) }
                    )
                }
            }

            StandardSpacer()

            // Only the first error is shown, and no error is shown while an order is submitting,
            // so the loading Sell button replaces the error message during submission.
            val error = state.errors.firstOrNull().takeUnless { state.submitting }
            if (error != null) {
                // The error button's onClick does nothing, so it only displays the message in
                // place of the Sell button.
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = when (error) {
                        is SellOutcomeError.ExceedsHoldings -> stringResource(
                            R.string.predictions_sell_exceeds_holdings
                        )
                    },
                    onClick = {}
                )
            } else {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_sell),
                    state = when {
                        state.submitting -> ButtonState.Loading
                        state.canSubmit -> ButtonState.Enabled
                        else -> ButtonState.Disabled
                    },
                    testTag = "PREDICTIONS_SELL_INSTRUCTED",
                    onClick = { model.onIntent(SellOutcomeIntent.Confirm) }
                )
            }

            // The keypad exists only in full-height mode. It expands with a low-bounce spring and
            // collapses with a no-bounce spring, both at medium stiffness.
            AnimatedVisibility(
                visible = fullHeight,
                enter = expandVertically(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMedium,
                        visibilityThreshold = IntSize.VisibilityThreshold
                    )
                ) + fadeIn(
                    animationSpec = spring(stiffness = Spring.StiffnessMedium)
                ),
                exit = shrinkVertically(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMedium,
                        visibilityThreshold = IntSize.VisibilityThreshold
                    )
                ) + fadeOut()
            ) {
                Column {
                    SmallSpacer()
                    // Each key press goes to the model as AmountKeyPressed; the model, not this
                    // view, edits unitsInput.
                    NumericKeyboard { button ->
                        model.onIntent(SellOutcomeIntent.AmountKeyPressed(button))
                    }
                }
            }
            // Compact mode has no keypad under the button, so this spacer adds bottom padding
            // instead.
            if (fullHeight.not()) MediumSpacer()
        }
    }
}

/**
 * Shows the expected proceeds and the average price side by side, centred. A null value hides its
 * part, and the tiny spacer appears only when both parts are present.
 */
@Composable
private fun ReceiveAndAvg(
    toReceive: Money?,
    priceCents: String?
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        toReceive?.let {
            val formatted = it.toStringWithSymbol()
            val template = stringResource(R.string.predictions_sell_to_receive, formatted)
            Text(
                text = buildAnnotatedString {
                    append(template)
                    // The whole sentence first gets the title colour, and then the amount is
                    // recoloured. For example, if the template were "You'll receive $12.50" with
                    // formatted "$12.50", start is 15 and indices 15 to 21 become the success
                    // colour.
                    addStyle(SpanStyle(color = appColors.title), 0, template.length)
                    // lastIndexOf picks the final occurrence, which matters if the same text also
                    // appears earlier in the template. If a translation lacks the amount, start is
                    // -1 and only the title colour applies.
                    val start = template.lastIndexOf(formatted)
                    if (start >= 0) {
                        addStyle(
                            SpanStyle(color = appColors.success),
                            start,
                            start + formatted.length
                        )
                    }
                },
                style = AppTheme.typography.paragraph3
            )
            if (priceCents != null) TinySpacer()
        }
        priceCents?.let {
            // priceCents is already a string, so the cent sign is appended directly: "42" becomes
            // "42¢".
            Text(
                text = stringResource(R.string.predictions_buy_avg, "$it¢"),
                color = appColors.body,
                style = AppTheme.typography.caption3
            )
        }
    }
}

/**
 * Shifts the decimal point two places, then rounds half-up to a whole number. So 0.25 gives "25%",
 * 0.125 gives 12.5, which rounds to "13%", and 0.3333 gives "33%". toPlainString keeps large
 * values out of scientific notation.
 */
fun BigDecimal.toPercentLabel(): String =
    movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString() + "%"
