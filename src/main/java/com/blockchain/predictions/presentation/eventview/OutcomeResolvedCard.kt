/*
 * Renders a resolved prediction market as one rounded row. The left column shows the market's
 * title or question and its abbreviated volume, and the right side shows the outcome with the
 * highest implied probability in that outcome's own colour. The preview feeds it a two-outcome
 * sample market.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.presentation.components.toColorOrNull
import com.blockchain.stringResources.R

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

import java.math.BigDecimal

/** Event row variant for resolved markets — title + volume on the left, winning outcome label on the right. */
@Composable
fun OutcomeResolvedCard(market: Market, modifier: Modifier = Modifier) {
    // maxByOrNull keeps the first outcome among ties, and a null probability counts as 0. If every
    // probability is null, the first outcome is shown. An empty list yields null, and no label is
    // drawn.
    val winningOutcome = market.outcomes.maxByOrNull { it.impliedProbabilityPercent ?: 0f }

    // Clip comes before background so the fill takes the rounded shape, and padding comes after it
    // so the spacing sits inside the coloured area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.large)
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f gives the column all leftover width, which pushes the winner label to the
        // right edge at its natural width.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the title is null, the question is shown instead.
            Text(
                text = market.title ?: market.question,
                color = appColors.title,
                style = AppTheme.typography.paragraph3
            )
            // The volume is formatted abbreviated with its currency symbol and then inserted into
            // the volume string resource.
            Text(
                text = stringResource(
                    R.string.predictions_volume_short,
                    market.volume.toStringWithSymbol(
                        abbreviate = true
                    )
                ),
                color = appColors.body,
                style = AppTheme.typography.caption2
            )
        }

        if (winningOutcome != null) {
            // A colour string that toColorOrNull cannot turn into a colour falls back to the title
            // colour.
            val winnerColor = winningOutcome.impliedProbabilityColor.toColorOrNull() ?: appColors.title
            Text(
                text = winningOutcome.name,
                color = winnerColor,
                style = AppTheme.typography.lead4
            )
        }
    }
}

@Preview
@Composable
private fun PreviewOutcomeResolvedCard() {
    // Title is null here, so the row displays the question text.
    OutcomeResolvedCard(
        market = Market(
            id = "m1",
            conditionId = "c1",
            title = null,
            question = "December 31",
            image = null,
            outcomes = listOf(
                MarketOutcome("Yes", "Yes", "100%", "#1A9C6E", null, "#1A9C6E"),
                MarketOutcome("No", "No", "0%", "#E0392B", null, "#E0392B")
            ),
            resolutionStatus = ResolutionStatus.Resolved,
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("38000000"))
        )
    )
}
