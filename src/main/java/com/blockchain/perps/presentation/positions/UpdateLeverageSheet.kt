/*
 * Shows a bottom sheet for choosing the leverage of a pending perps position, with a preview of
 * the liquidation risk and price. When the sheet first appears, it reads the pending transaction
 * from the processor once. That read sets the starting leverage and fetches a liquidation preview
 * holding one level per leverage value. A separate collector keeps the market's mark price
 * current. Each time the user picks a leverage with the min/max chips or the slider, the matching
 * preview level is looked up and the leverage and liquidation price are written back to the
 * processor. Private helpers draw the colour-banded risk message and the price rows.
 */
package com.blockchain.perps.presentation.positions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.koin.payloadScope
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.R.color as CommonColors
import com.blockchain.perps.domain.liquidation.LiquidationLevel
import com.blockchain.perps.domain.liquidation.LiquidationPreview
import com.blockchain.perps.domain.liquidation.LiquidationService
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.Leverage
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.stringResources.R

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FormatPrecision
import info.blockchain.balance.Money

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Inside the first effect, the local name market shadows this parameter. The parameter only
 * supplies leverageRange for the chips and slider, while the preview uses the transaction's
 * destination market.
 */
@Composable
fun UpdateLeverageSheet(
    onDismiss: () -> Unit,
    market: Market,
) {
    // Resolved from perpsOpenPositionScope, so the sheet reads the pending transaction from the
    // processor in that scope and writes the chosen leverage back to it.
    val processor = koinInject<PositionTransactionProcessor>(scope = perpsOpenPositionScope)
    val assetCatalogue = koinInject<AssetCatalogue>()
    val liquidationService = koinInject<LiquidationService>(scope = payloadScope)

    // All three start as null, and each null hides its part of the UI: no risk message, no price
    // box, and no leverage text or slider.
    val liquidationPreview = remember { mutableStateOf<LiquidationPreview?>(null) }
    val markPrice = remember { mutableStateOf<Money?>(null) }
    val selectedLeverage = remember { mutableStateOf<Int?>(null) }
    val coroutineScope = rememberCoroutineScope()

    // Runs once per composition entry. firstOrNull takes only the first emission, so later changes
    // to the transaction do not refresh the preview or the starting leverage.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            val pendingTransaction = processor.transaction.firstOrNull()
            pendingTransaction?.let { transaction ->
                selectedLeverage.value = transaction.leverage?.intValueOrNull

                // The leverage is set before these early returns. With a missing market or side,
                // the controls still appear but the preview stays null, and no risk message or
                // liquidation price is shown.
                val market = transaction.destinationMarket ?: return@let
                val side = transaction.side ?: return@let
                // A transaction with no margin yet is previewed with zero in the markets fiat
                // currency.
                val margin = transaction.margin ?: Money.zero(assetCatalogue.marketsFiat())
                liquidationService.liquidationPreview(market, side, margin = margin).also {
                    // A failed outcome becomes null, which leaves the sheet without a risk message
                    // rather than surfacing an error.
                    liquidationPreview.value = it.getOrNull()
                }
            }
        }
    }

    // Keeps collecting for as long as the composition's coroutine scope is alive.
    // distinctUntilChanged skips emissions whose mark price equals the previous one, and a null
    // price hides PriceDetails.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            processor.transaction
                .map { it.destinationMarket?.markPrice }
                .distinctUntilChanged()
                .collect {
                    markPrice.value = it
                }
        }
    }

    val selectedLev = selectedLeverage.value
    // Recomputed only when the preview or the selected value changes. find returns the first level
    // whose whole-number leverage equals the selection: with levels for 1x to 10x, selecting 5
    // yields the 5x level. A value with no level, or no preview at all, gives null.
    val selectedLevelPreview = remember(
        liquidationPreview.value,
        selectedLev,
    ) {
        liquidationPreview.value?.liquidationLevels?.find {
            it.leverage.intValueOrNull == selectedLev
        }
    }

    // Keyed on both values, so it runs again when the preview arrives after the leverage was
    // seeded. The same leverage is then resent, this time with the level's liquidation price.
    // Without a matching level, it sends Leverage built from the plain integer with a null
    // liquidation price.
    LaunchedEffect(selectedLevelPreview, selectedLev) {
        selectedLeverage.value?.let {
            with(processor) {
                val leverage =
                    selectedLevelPreview?.leverage
                        ?: Leverage(it.toBigDecimal())
                updateLeverageAndLiquidationPrice(
                    leverage = leverage,
                    liquidationPrice = selectedLevelPreview?.liquidationPrice,
                )
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(
                color = AppTheme.colors.backgroundSecondary,
            ),
    ) {
        SheetHeader(
            title = stringResource(R.string.common_leverage),
            backgroundColor = AppTheme.colors.backgroundSecondary,
            onClosePress = onDismiss,
        )
        Column(
            modifier = Modifier.padding(
                top = AppTheme.dimensions.tinySpacing,
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.standardSpacing,
            ),
        ) {
            val preview = liquidationPreview.value
            // The message needs the preview as well as the level, because the wording depends on
            // the preview's side.
            if (selectedLevelPreview != null && preview != null) {
                LiquidationMessage(
                    side = preview.side,
                    liquidationDetailsModel = selectedLevelPreview,
                )
                SmallSpacer()
            }

            // Both the chips here and the slider below write straight into selectedLeverage. That
            // drives the level lookup and the processor update above.
            selectedLev?.let {
                SelectedLeverageMinAndMax(
                    leverage = it,
                    leverageRange = market.leverageRange,
                    onLeverageChanged = { newValue -> selectedLeverage.value = newValue },
                )
            }
            StandardSpacer()

            selectedLev?.let {
                LeverageSlider(
                    value = it,
                    onValueChange = { newValue -> selectedLeverage.value = newValue },
                    range = market.leverageRange,
                )
            }
            SmallSpacer()
            // The liquidation price is null when no level matches, and PriceDetails then shows
            // only the mark price row.
            markPrice.value?.let {
                PriceDetails(
                    liquidationPrice = selectedLevelPreview?.liquidationPrice,
                    markPrice = it,
                )
            }
            StandardSpacer()
            // Done only dismisses the sheet. Every change has already been sent to the processor
            // by the effect above.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_done),
                onClick = onDismiss,
            )
        }
    }
}

@Composable
private fun LiquidationMessage(
    side: PositionSide,
    liquidationDetailsModel: LiquidationLevel,
) {
    val messageResource = when (side) {
        PositionSide.LONG -> R.string.liquidation_message_long
        PositionSide.SHORT -> R.string.liquidation_message_short
    }

    // Colour bands by liquidation distance as a fraction, highest threshold first. For example,
    // 0.08 fails the 0.1 check, passes the 0.06 check and gets the mid colours. A NaN fails every
    // comparison and so falls into the highest-risk else band.
    val (backgroundRes, semanticRes) = when {
        liquidationDetailsModel.liquidationDistancePercent >= 0.1 ->
            CommonColors.leverage_low_bg to CommonColors.leverage_low_semantic
        liquidationDetailsModel.liquidationDistancePercent >= 0.06 ->
            CommonColors.leverage_mid_bg to CommonColors.leverage_mid_semantic
        liquidationDetailsModel.liquidationDistancePercent >= 0.04 ->
            CommonColors.leverage_mid_height_bg to CommonColors.leverage_mid_height_semantic
        else -> CommonColors.leverage_height_bg to CommonColors.leverage_height_semantic
    }

    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                color = colorResource(backgroundRes),
                shape = AppTheme.shapes.large,
            )
            .padding(
                all = AppTheme.dimensions.smallSpacing,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageResource = Icons.Error.withTint(colorResource(semanticRes))
                .withSize(14.dp),
        )
        Spacer(
            modifier = Modifier.padding(
                all = AppTheme.dimensions.smallestSpacing,
            ),
        )
        // A NaN distance is shown as "-". Otherwise, for example, 0.08 is formatted as "8.00%" and
        // inserted into the side-specific message.
        Text(
            text = stringResource(
                messageResource,
                liquidationDetailsModel.liquidationDistancePercent.takeUnless { it.isNaN() }
                    ?.toPercentageString() ?: "-",
            ),
            style = AppTheme.typography.paragraph3,
            color = colorResource(id = semanticRes),
        )
    }
}

/**
 * Draws one rounded box with an optional liquidation price row above the mark price row. In each
 * row, a weighted spacer pushes the value to the right edge.
 */
@Composable
private fun PriceDetails(
    liquidationPrice: Money?,
    markPrice: Money,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(
                color = AppTheme.colors.light,
                shape = AppTheme.shapes.large,
            )
            .padding(
                all = AppTheme.dimensions.smallSpacing,
            ),
    ) {
        // The liquidation row, and its spacer, are left out entirely when no price is known.
        if (liquidationPrice != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ExtraInfoText(
                    text = stringResource(R.string.liquidation_price),
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.body,
                    infoSheetData = InfoSheetData(
                        title = stringResource(R.string.liquidation_price),
                        description = stringResource(R.string.liquidation_price_description),
                    ),
                )
                Spacer(modifier = Modifier.weight(1f))
                // A zero or negative liquidation price is shown as "-" instead of a figure, and a
                // positive one is shown with its symbol and at most four decimals.
                Text(
                    text = liquidationPrice.takeIf { it.isPositive }
                        ?.toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = 4) ?: "-",
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.paragraph3,
                )
            }
            TinySpacer()
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.common_price),
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph3,
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = markPrice.toStringWithSymbol(precision = FormatPrecision.Full, maxDecimalPlaces = 4),
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3,
            )
        }
    }
}

/**
 * Stateless. It shows the current leverage as, for example, "5x" between the Min and Max chips,
 * and reports chip taps through onLeverageChanged. leverageRange must not be empty, because min()
 * and max() throw on an empty range.
 */
@Composable
fun SelectedLeverageMinAndMax(
    leverage: Int,
    leverageRange: IntRange,
    onLeverageChanged: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Tapping Min sends the lower end of the range, for example 1 for 1..20, and draws no
        // ripple.
        Text(
            text = stringResource(R.string.common_min),
            modifier = Modifier.clickableNoEffect(onClick = { onLeverageChanged(leverageRange.min()) })
                .background(AppTheme.colors.light, AppTheme.shapes.small)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "${leverage}x",
            color = AppTheme.colors.title,
            style = AppTheme.typography.display2,
        )
        Spacer(modifier = Modifier.weight(1f))
        // Tapping Max sends the upper end of the range, for example 20 for 1..20.
        Text(
            text = stringResource(R.string.common_max),
            modifier = Modifier.clickableNoEffect(onClick = { onLeverageChanged(leverageRange.max()) })
                .background(AppTheme.colors.light, AppTheme.shapes.small)
                .padding(horizontal = 12.dp, vertical = 4.dp),
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
        )
    }
}

/**
 * Treats the receiver as a fraction, multiplies it by 100 and formats it with two decimals and
 * grouping separators. For example, 0.0537 becomes "5.37%" and 12.3456 becomes "1,234.56%".
 * Separators follow the default locale.
 */
fun Double.toPercentageString(): String {
    return "%,.2f%%".format(this * 100.0)
}
