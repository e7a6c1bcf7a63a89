/*
 * Renders the positions section of a predictions screen with Compose. PredictionsPositions draws a
 * header whose count reflects the whole list, then either an empty-state card or up to two
 * ActivePositionRow entries. Each row combines PositionIcon, the title and current value, an
 * outcome label and PnlLabel, which reads the sign from the PnL string itself. Clicks are passed
 * in as callbacks and no state is held here, so the caller decides what the list contains and what
 * happens on a tap.
 */
package com.blockchain.predictions.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.arrowDown
import com.blockchain.componentlib.icons.arrowUp
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MinusculeSpacer
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.predictions.domain.user.Position
import com.blockchain.stringResources.R

/**
 * Shared size of the arrow image in PnlLabel, applied through withSize so the icon stays small
 * next to caption3 text.
 */
val PNL_ICON_SIZE: Dp = 12.dp

/**
 * Positions summary: header row "Positions ({count})" with an optional "See all" action, followed by
 * the first 2 positions, or an empty-state text when there are none.
 */
@Composable
fun PredictionsPositions(
    modifier: Modifier = Modifier,
    list: List<Position>,
    showSeeAll: Boolean,
    onSeeAllClick: () -> Unit,
    onPositionClick: (Position) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title count uses list.size, so with five positions the header reads five while only
        // two rows appear below. The "See all" text and its click handler are both null when
        // showSeeAll is false, so a label never appears without an action.
        TableRowHeader(
            title = stringResource(R.string.predictions_positions, list.size),
            afterTitle = stringResource(R.string.see_all).takeIf { showSeeAll },
            afterTitleOnClick = if (showSeeAll) onSeeAllClick else null
        )
        // Both branches use the same card modifiers (full width, large clip, secondary background,
        // small padding), so a visual change to one card should be mirrored in the other.
        if (list.isEmpty()) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(AppTheme.shapes.large)
                        .background(AppTheme.colors.backgroundSecondary)
                        .padding(AppTheme.dimensions.smallSpacing),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.predictions_positions_empty_active),
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.paragraph3
                )
            }
        } else {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(AppTheme.shapes.large)
                        .background(AppTheme.colors.backgroundSecondary)
                        .padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.standardSpacing),
                horizontalAlignment = Alignment.Start
            ) {
                // take(2) caps the preview at two rows and does not throw on shorter lists, so a
                // one-item list renders a single row.
                list.take(2).forEach { position ->
                    ActivePositionRow(
                        modifier =
                            Modifier.clickableNoEffect {
                                // clickableNoEffect wraps the whole row, so a tap anywhere on it
                                // reports the position captured by this iteration.
                                onPositionClick(position)
                            },
                        position = position
                    )
                }
            }
        }
    }
}

/**
 * Row for an open position: icon · title and current value · outcome name (as a pill when it has a
 * themed color) and PnL label.
 */
@Composable
fun ActivePositionRow(position: Position, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        PositionIcon(iconUrl = position.icon)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // weight(1f) gives the title the leftover width so the current value stays at the
                // end of the line; a null title renders as empty text rather than removing the
                // slot.
                Text(
                    text = position.title.orEmpty(),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.caption2,
                )
                VerySmallSpacer()
                // When currentValue is null the value text is left out, but the spacer before it
                // is still drawn.
                position.currentValue?.let {
                    Text(
                        text = it.toStringWithSymbol(),
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3,
                    )
                }
            }
            MinusculeSpacer()
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // A non-null result switches the outcome to a pill and also supplies the pill's
                // button color.
                val outcomeColor = themedOutcomeColor(position)
                if (outcomeColor != null) {
                    // In the pill branch a null or blank outcome name draws nothing, whereas the
                    // plain branch below renders an empty Text for a null name.
                    position.outcomeName?.takeIf { it.isNotBlank() }?.let { outcomeName ->
                        OutcomeNamePill(
                            name = outcomeName,
                            buttonColor = outcomeColor,
                            style = AppTheme.typography.caption3,
                            paddingValues = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                        )
                    }
                } else {
                    Text(
                        text = position.outcomeName.orEmpty(),
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3,
                    )
                }
                // The weighted spacer pushes the PnL label to the end of the row; when percentPnl
                // is null nothing follows it.
                Spacer(Modifier.weight(1f))
                position.percentPnl?.let { pnl ->
                    PnlLabel(pnl)
                }
            }
        }
    }
}

/**
 * PnL value with an up/down arrow; the leading minus sign is replaced by the arrow and the negative color.
 */
@Composable
fun PnlLabel(pnl: String) {
    // Sign detection is purely textual: " -3.2%" counts as negative after trimStart, while "+3.2%"
    // or "0%" count as gains and get the up arrow in the success color.
    val isNegative = pnl.trimStart().startsWith("-")
    val color =
        when {
            isNegative -> AppTheme.colors.negative
            else -> AppTheme.colors.success
        }
    val icon =
        when {
            isNegative -> Icons.arrowDown
            else -> Icons.arrowUp
        }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            imageResource = icon.withTint(color).withSize(PNL_ICON_SIZE),
        )
        Spacer(Modifier.size(1.dp))
        // Only one leading minus is removed after trimming, so " -3.2%" shows as "3.2%" beside the
        // down arrow, while a "+" prefix stays visible.
        Text(
            text = pnl.trimStart().removePrefix("-"),
            color = color,
            style = AppTheme.typography.caption3
        )
    }
}

/**
 * Shows the event image for a non-blank URL; a null, empty or whitespace-only URL gets a small
 * rounded placeholder box of largeSpacing size in the medium color instead, keeping the row layout
 * the same width.
 */
@Composable
fun PositionIcon(iconUrl: String?) {
    when {
        iconUrl.isNullOrBlank() -> {
            Box(
                modifier =
                    Modifier
                        .size(AppTheme.dimensions.largeSpacing)
                        .clip(AppTheme.shapes.small)
                        .background(AppTheme.colors.medium),
            )
        }

        else -> {
            EventImage(
                url = iconUrl,
            )
        }
    }
}
