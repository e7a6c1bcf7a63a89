/*
 * Renders a bottom sheet for buying a prediction-market outcome, backed by a view model that Koin
 * resolves with the sheet's args. The sheet reads the view state and shows the market, the typed
 * amount, an outcome toggle, a to-win and average-price line, the available balance with
 * quick-amount chips, and one action button. User actions become intents sent to the view model,
 * and its navigation events close the sheet through the caller's callback. The fullHeight flag
 * switches between a compact layout and an expanded one that stretches to the bottom and reveals a
 * numeric keyboard. Small helper composables and Money and String extensions handle the
 * formatting.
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.MediumSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.trade.BuyOutcomeError
import com.blockchain.predictions.presentation.components.OutcomeNamePill
import com.blockchain.predictions.presentation.components.PositionIcon
import com.blockchain.predictions.presentation.components.themedButtonColor
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.math.RoundingMode
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Host composable for the buy sheet. When fullHeight is true, the sheet fills the height, the body
 * takes the remaining space and the numeric keyboard animates in. When it is false, the sheet
 * wraps its content and the keyboard is hidden. onAmountClick fires when the amount text is
 * tapped, unless a deposit is needed. onDepositClick is reached from the deposit button or from a
 * not-enough-funds error button.
 */
@Composable
fun BuyOutcomeBottomSheet(
    args: BuyOutcomeArgs,
    fullHeight: Boolean,
    onAmountClick: () -> Unit,
    onDepositClick: () -> Unit,
    onClose: () -> Unit,
) {
    // The view model comes from payloadScope and receives args as a constructor parameter, so each
    // sheet builds its view model from the market and outcome it was opened with.
    val vm: BuyOutcomeViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(args) },
    )
    // A dismissal and a placed order both lead to onClose, so a successful order closes the sheet
    // the same way a user dismissal does.
    bindViewModel(vm, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            is BuyOutcomeNavEvent.Dismiss,
            is BuyOutcomeNavEvent.OrderPlaced -> onClose()
        }
    }
    val state by vm.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (fullHeight) Modifier.fillMaxHeight() else Modifier)
            .background(AppTheme.appColors.background),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        SheetHeader(
            title = stringResource(R.string.common_buy),
            backgroundColor = AppTheme.appColors.background,
            onClosePress = onClose,
        )

        // While loading, or after a failed load, only the header is drawn; the body and its
        // buttons stay hidden.
        if (!state.loading && !state.loadFailed) {
            // This is null when no outcome id matches the selected id. MarketRow then omits the
            // outcome label, and the buy label falls back to the price alone.
            val selectedOutcome = state.outcomes.firstOrNull { it.id == state.selectedOutcomeId }
            // In full height, weight(1f) gives this column the leftover sheet height, which the
            // weighted spacer further down needs in order to push the controls to the bottom.
            Column(
                modifier = Modifier
                    .then(if (fullHeight) Modifier.weight(1f) else Modifier)
                    .padding(AppTheme.dimensions.smallSpacing),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                MarketRow(
                    question = state.question,
                    image = state.image,
                    outcome = selectedOutcome,
                )
                Spacer(Modifier.size(44.dp))
                // Shows the raw typed input after the currency symbol, so partial entries appear
                // exactly as typed, and empty input shows the symbol followed by "0". The text
                // turns title-coloured only once the parsed amount is positive. Tapping is
                // disabled while a deposit is needed.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (!state.needsDeposit) Modifier.clickableNoEffect(onClick = onAmountClick) else Modifier),
                    text = state.amount.symbol +
                        state.amountInput.ifEmpty { "0" },
                    style = AppTheme.typography.headline2,
                    color = if (state.amount.isPositive()) {
                        AppTheme.appColors.title
                    } else {
                        AppTheme.appColors.body
                    },
                    textAlign = TextAlign.Center,
                )
                TinySpacer()
                // A market with a single outcome gets no toggle, because there is nothing to
                // switch between.
                if (state.outcomes.size > 1) {
                    OutcomeToggle(
                        outcomes = state.outcomes,
                        selectedId = state.selectedOutcomeId.orEmpty(),
                        onSelect = { vm.onIntent(BuyOutcomeIntent.SelectOutcome(it)) },
                    )
                }
                SmallSpacer()
                ToWinAndAvg(state.toWin, state.price)
                // Compact mode uses a fixed gap. Full height uses a weighted spacer that absorbs
                // the spare height, which pins the balance row, the button and the keyboard to the
                // bottom of the sheet.
                if (!fullHeight) StandardSpacer() else Spacer(Modifier.weight(1f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.available),
                            style = AppTheme.typography.caption2,
                            color = AppTheme.appColors.primary,
                        )
                        Text(
                            text = state.availableBalance.toStringWithSymbol(),
                            style = AppTheme.typography.paragraph3,
                            color = AppTheme.appColors.title,
                        )
                    }
                    // The quick chips are hidden when a deposit is needed. Each fixed chip sends
                    // its own Money value, while Max sends a separate intent and leaves the
                    // maximum for the view model to work out.
                    if (!state.needsDeposit) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                        ) {
                            state.prefilledAmounts.forEach { quickAmount ->
                                QuickChip(
                                    label = quickAmount.toStringWithSymbol(false),
                                    onClick = { vm.onIntent(BuyOutcomeIntent.SelectAmount(quickAmount)) },
                                )
                            }
                            QuickChip(
                                label = stringResource(R.string.common_max),
                                onClick = { vm.onIntent(BuyOutcomeIntent.SelectMaxAmount) },
                            )
                        }
                    }
                }

                StandardSpacer()
                // Only the first error in the list is surfaced on the button.
                val submitError = state.errors.firstOrNull()
                // Button priority is deposit first, then error, then buy. The deposit button stays
                // disabled until deposit-wallet onboarding is complete.
                if (state.needsDeposit) {
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.predictions_buy_deposit_to_trade),
                        state = if (state.hasCompletedDepositWalletOnboarding) {
                            ButtonState.Enabled
                        } else {
                            ButtonState.Disabled
                        },
                        onClick = onDepositClick,
                    )
                } else if (!state.submitting && submitError != null) {
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = message(submitError),
                        state = if (
                            submitError is BuyOutcomeError.NotEnoughFunds &&
                            !state.hasCompletedDepositWalletOnboarding
                        ) {
                            ButtonState.Disabled
                        } else {
                            ButtonState.Enabled
                        },
                        onClick = {
                            if (submitError is BuyOutcomeError.NotEnoughFunds) onDepositClick()
                        },
                    )
                } else {
                    // Submitting takes precedence over canSubmit, so a second tap cannot re-enable
                    // the button while an order is in flight.
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = buyButtonLabel(state, selectedOutcome),
                        state = when {
                            state.submitting -> ButtonState.Loading
                            state.canSubmit -> ButtonState.Enabled
                            else -> ButtonState.Disabled
                        },
                        onClick = { vm.onIntent(BuyOutcomeIntent.Confirm) },
                        testTag = "PREDICTIONS_TRADE_INSTRUCTED",
                    )
                }

                // The keyboard expands with a low-bounce spring and collapses with no bounce. The
                // IntSize visibility threshold matches the size-based expand and shrink
                // transitions.
                AnimatedVisibility(
                    visible = fullHeight,
                    enter = expandVertically(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioLowBouncy,
                            stiffness = Spring.StiffnessMedium,
                            visibilityThreshold = IntSize.VisibilityThreshold,
                        ),
                    ) + fadeIn(
                        spring(stiffness = Spring.StiffnessMedium),
                    ),
                    exit = shrinkVertically(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioNoBouncy,
                            stiffness = Spring.StiffnessMedium,
                            visibilityThreshold = IntSize.VisibilityThreshold,
                        ),
                    ) + fadeOut(),
                ) {
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        SmallSpacer()
                        // Each key press is forwarded unchanged; the view model builds amountInput
                        // from these intents.
                        NumericKeyboard(
                            onClick = { key ->
                                vm.onIntent(BuyOutcomeIntent.AmountKeyPressed(key))
                            },
                        )
                    }
                }

                // Only compact mode needs bottom padding, because full height ends with the
                // keyboard.
                if (!fullHeight) MediumSpacer()
            }
        }
    }
}

/**
 * Segmented pill of outcome names. The selected segment is filled with the primary colour and its
 * text uses the toggle's background colour for contrast. Tapping any segment, including the one
 * already selected, sends its id to onSelect.
 */
@Composable
private fun OutcomeToggle(
    outcomes: List<MarketOutcome>,
    selectedId: String,
    onSelect: (String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The inner row wraps its segments, and the outer full-width row centres it.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(TOGGLE_RADIUS))
                .background(AppTheme.appColors.backgroundSecondary)
                .padding(
                    horizontal = AppTheme.dimensions.composeSmallestSpacing,
                    vertical = AppTheme.dimensions.noSpacing,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            outcomes.forEach { outcome ->
                val isSelected = outcome.id == selectedId
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(TOGGLE_RADIUS))
                        .background(if (isSelected) AppTheme.appColors.primary else Color.Transparent)
                        .clickableNoEffect { onSelect(outcome.id) }
                        .padding(
                            horizontal = AppTheme.dimensions.smallSpacing,
                            vertical = AppTheme.dimensions.tinySpacing,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = outcome.name,
                        style = AppTheme.typography.paragraph3,
                        color = if (isSelected) {
                            AppTheme.appColors.backgroundSecondary
                        } else {
                            AppTheme.appColors.title
                        },
                    )
                }
            }
        }
    }
}

/**
 * Capsule-shaped tappable label used for quick amounts and Max. All styling is fixed here, so
 * every chip looks the same.
 */
@Composable
fun QuickChip(
    label: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(CHIP_RADIUS))
            .background(AppTheme.appColors.backgroundSecondary)
            .clickableNoEffect(onClick = onClick)
            .padding(
                horizontal = AppTheme.dimensions.verySmallSpacing,
                vertical = AppTheme.dimensions.minusculeSpacing,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = label,
            style = AppTheme.typography.paragraph3,
            color = AppTheme.appColors.title,
        )
    }
}

// Each word of the question is its own flow item, so a long question wraps and the
// outcome label follows the last word. The outcome's themed color, when present, fills
// the name pill; otherwise the outcome name is shown as plain text.
@Composable
fun MarketRow(
    question: String,
    image: String?,
    outcome: MarketOutcome?,
) {
    // The market image sits on the left and stays vertically centred against the wrapped question
    // text.
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        PositionIcon(
            iconUrl = image,
        )
        VerySmallSpacer()
        // weight(1f) gives the flow row the width left after the icon and spacer, so wrapping
        // happens inside that width. The same spacing separates both words and wrapped lines.
        FlowRow(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(WORD_SPACING),
            horizontalArrangement = Arrangement.spacedBy(WORD_SPACING),
            itemVerticalAlignment = Alignment.CenterVertically,
        ) {
            question.toWords().forEach { word ->
                Text(
                    text = word,
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.appColors.title,
                )
            }
            if (outcome != null) {
                // This adds to the normal word gap, so the outcome label sits slightly further
                // from the last word than the words sit from each other.
                Spacer(modifier = Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
                // A null result means the outcome has no usable themed colour, which selects the
                // plain-text branch below.
                val accent = themedButtonColor(outcome)
                if (accent != null) {
                    OutcomeNamePill(
                        name = outcome.name,
                        buttonColor = accent,
                        style = AppTheme.typography.caption3,
                        paddingValues = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                    )
                } else {
                    Text(
                        text = outcome.name,
                        style = AppTheme.typography.caption3,
                        color = AppTheme.appColors.title,
                    )
                }
            }
        }
    }
}

/**
 * Preview with a question long enough to wrap, showing the outcome pill flowing after the last
 * word.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewMarketRowLongTitle() {
    Column(
        modifier = Modifier
            .background(AppTheme.appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        MarketRow(
            question = "Will Trump acquire Greenland Greenland before 2027?",
            image = null,
            outcome = previewOutcome(name = "Yes", buttonColor = "#0C8868"),
        )
    }
}

/**
 * Preview with a short question that fits on one line together with its pill.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewMarketRowShortTitle() {
    Column(
        modifier = Modifier
            .background(AppTheme.appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        MarketRow(
            question = "Knicks vs. Spurs",
            image = null,
            outcome = previewOutcome(name = "No", buttonColor = "#CF1726"),
        )
    }
}

// Sample outcome for the previews, using the given color for both button and badge.
fun previewOutcome(name: String, buttonColor: String) = MarketOutcome(
    id = name,
    name = name,
    impliedProbability = "6%",
    buttonColor = buttonColor,
    buttonColorDark = null,
    impliedProbabilityColor = buttonColor,
)

/**
 * Splits on spaces, tabs and newlines, then drops the empty pieces that repeated separators
 * produce. For example, "Knicks  vs.\nSpurs" gives ["Knicks", "vs.", "Spurs"]. Other whitespace,
 * such as a carriage return, stays attached to its word.
 */
fun String.toWords(): List<String> = split(' ', '\t', '\n').filter { it.isNotBlank() }

/**
 * The to-win text appears only when toWin is non-null, while the average price is shown in every
 * case. With no toWin, the average label is centred alone.
 */
@Composable
private fun ToWinAndAvg(
    toWin: Money?,
    price: Money,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (toWin != null) {
            val winAmount = toWin.toStringWithSymbol()
            val stringFull = stringResource(R.string.predictions_buy_to_win, winAmount)
            val winAnnotatedString = buildAnnotatedString {
                // The whole localised sentence is first styled with the title colour. The money
                // part is then recoloured on top of that.
                append(stringFull)
                addStyle(
                    style = SpanStyle(color = AppTheme.appColors.title),
                    start = 0,
                    end = stringFull.length,
                )
                // The last occurrence is used for the amount, so an identical substring earlier in
                // the translated template is not coloured by mistake. If the formatted amount
                // cannot be found, the sentence keeps the title colour throughout.
                val indexOfMoney = stringFull.lastIndexOf(winAmount)
                if (indexOfMoney >= 0) {
                    addStyle(
                        style = SpanStyle(color = AppTheme.appColors.success),
                        start = indexOfMoney,
                        end = indexOfMoney + winAmount.length,
                    )
                }
            }
            Text(
                text = winAnnotatedString,
                style = AppTheme.typography.paragraph3,
            )
            TinySpacer()
        }
        // The average price is formatted with toCentsLabel. For example, a price of 0.645 becomes
        // "64.5¢".
        Text(
            text = stringResource(R.string.predictions_buy_avg, price.toCentsLabel()),
            style = AppTheme.typography.caption3,
            color = AppTheme.appColors.body,
        )
    }
}

/**
 * With a positive amount, the label is the localised buy text with the formatted amount. Otherwise
 * it combines the outcome name and the cents price, and trim removes the leading space when the
 * outcome is null, so " 64.5¢" becomes "64.5¢".
 */
@Composable
private fun buyButtonLabel(state: BuyOutcomeViewState, outcome: MarketOutcome?): String =
    if (state.amount.isPositive()) {
        stringResource(R.string.predictions_buy_cta, state.amount.toStringWithSymbol())
    } else {
        // Without an amount the label shows the outcome name and its price.
        "${outcome?.name.orEmpty()} ${state.price.toCentsLabel()}".trim()
    }

// Per-share prices are shown in cents with one decimal, e.g. "64.5¢".
fun Money.toCentsLabel(): String =
    "${toBigDecimal().movePointRight(2).setScale(1, RoundingMode.HALF_UP).toPlainString()}¢"

/**
 * Maps each error to its localised message; a below-minimum error includes the minimum amount with
 * its symbol.
 */
@Composable
private fun message(e: BuyOutcomeError): String =
    when (e) {
        is BuyOutcomeError.BelowMinimum ->
            stringResource(R.string.predictions_buy_min, e.min.toStringWithSymbol())
        is BuyOutcomeError.NotEnoughFunds -> stringResource(R.string.not_enough_funds_no_currency)
    }

/**
 * RoundedCornerShape clamps the radius to half of the shorter side, so this large value gives the
 * toggle and its segments fully rounded capsule ends.
 */
val TOGGLE_RADIUS = 100.dp
val CHIP_RADIUS = 42.dp
/**
 * Shared by MarketRow for both the horizontal gap between words and the vertical gap between
 * wrapped lines.
 */
val WORD_SPACING = 4.dp
