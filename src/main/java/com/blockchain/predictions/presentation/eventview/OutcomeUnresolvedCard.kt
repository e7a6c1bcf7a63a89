/*
 * Renders one prediction market as a card: a header row with the optional image, the title or
 * question, the abbreviated volume and one outcome's implied probability, then a row with one pill
 * per outcome. Tapping a pill sends the market and outcome ids to onOutcomeSelected. Passing a
 * PreparingOutcome with that same pair back as selectedOutcome shows that pill as loading. The
 * card keeps no state of its own, so selection and loading are driven entirely by its parameters.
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
import com.blockchain.predictions.presentation.components.EventImage
import com.blockchain.predictions.presentation.components.OutcomeNamePill
import com.blockchain.predictions.presentation.components.themedButtonColor
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * The index only chooses whose probability appears in the header; every outcome still gets a pill
 * below, whatever the index.
 */
@Composable
fun OutcomeUnresolvedCard(
    market: Market,
    index: Int,
    modifier: Modifier = Modifier,
    selectedOutcome: PreparingOutcome? = null,
    onOutcomeSelected: (marketId: String, outcomeId: String) -> Unit = { _, _ -> },
) {
    // Falls back to the first outcome when the index is out of range
    val activeOutcome = market.outcomes.getOrNull(index) ?: market.outcomes.firstOrNull()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.large)
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.verySmallSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no image the text column starts at the card's left edge.
            market.image?.let { name ->
                EventImage(name)
            }
            // Weight 1f lets this column take the leftover width, which pushes the probability
            // text to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // A null title falls back to the question, so the preview shows "Spain" rather
                // than "acb".
                Text(
                    text = market.title ?: market.question,
                    color = appColors.title,
                    style = AppTheme.typography.paragraph3,
                )
                // The volume is abbreviated and carries its currency symbol before being inserted
                // into the localized string.
                Text(
                    text = stringResource(R.string.predictions_volume_short, market.volume.toStringWithSymbol(abbreviate = true)),
                    color = appColors.body,
                    style = AppTheme.typography.caption2,
                )
            }
            // When the market has no outcomes, activeOutcome is null and the probability text is
            // left out; a null impliedProbability also hides it.
            activeOutcome?.impliedProbability?.let { probability ->
                Text(
                    text = probability,
                    color = appColors.title,
                    style = AppTheme.typography.lead4,
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Every pill has weight 1f, so two outcomes split the row's width equally after the
            // spacing is taken out.
            market.outcomes.forEach { outcome ->
                OutcomeNamePill(
                    modifier = Modifier.weight(1f),
                    name = outcome.name,
                    priceCents = outcome.priceCents,
                    buttonColor = themedButtonColor(outcome),
                    loading = selectedOutcome?.let {
                        // Both ids must match, so a selection of ("m1", "No") marks only the No
                        // pill of market m1; a null selection marks none.
                        it.marketId == market.id && it.outcomeId == outcome.id
                    } ?: false,
                    onClickLabel = "OUTCOME_SELECTED",
                ) {
                    // Reports the same id pair that PreparingOutcome holds, so the caller can echo
                    // it back as selectedOutcome.
                    onOutcomeSelected(market.id, outcome.id)
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewOutcomeUnresolvedCard() {
    // With index 0 the header shows "16%", and the null image leaves the header without an image.
    OutcomeUnresolvedCard(
        market = Market(
            id = "m1",
            conditionId = "c1",
            image = null,
            title = "Spain",
            question = "acb",
            outcomes = listOf(
                MarketOutcome("Yes", "Yes", "16%", "#1A9C6E", null, null),
                MarketOutcome("No", "No", "84%", "#E0392B", null, null),
            ),
            resolutionStatus = ResolutionStatus.Unresolved,
            volume = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("38000000")),
        ),
        index = 0,
    )
}
