package com.blockchain.predictions.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.Market
import com.blockchain.stringResources.R

/**
 * One event of the Discover and Live lists: its title and volume, and its open markets, each with
 * its outcome pills (Yes/No, or a team's name) at their live prices. The markets on screen are
 * reported through [onMarketVisibilityChanged], so their live prices are subscribed while shown.
 * [marketsLayoutMode] is the featured outcome index; the card shows every open market.
 */
@Composable
fun EventCard(
    event: Event,
    marketsLayoutMode: Int,
    onClick: () -> Unit,
    onOutcomeClick: (marketId: String, outcomeId: String) -> Unit,
    isOutcomePreparing: (marketId: String, outcomeId: String) -> Boolean,
    onMarketVisibilityChanged: (conditionId: String, visible: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val markets = event.unresolvedMarkets
    val conditionIds = markets.mapNotNull { it.conditionId }
    DisposableEffect(conditionIds) {
        conditionIds.forEach { onMarketVisibilityChanged(it, true) }
        onDispose { conditionIds.forEach { onMarketVisibilityChanged(it, false) } }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
            .clickableNoEffect(onClick = onClick)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            event.image?.let {
                EventImage(url = it)
                androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.padding(end = AppTheme.dimensions.tinySpacing))
            }
            Text(text = event.title, style = AppTheme.typography.body2, color = AppTheme.colors.title)
        }
        markets.forEach { market ->
            EventCardMarket(
                market = market,
                showTitle = markets.size > 1,
                onOutcomeClick = { outcomeId -> onOutcomeClick(market.id, outcomeId) },
                isOutcomePreparing = { outcomeId -> isOutcomePreparing(market.id, outcomeId) },
            )
        }
        Text(
            text = stringResource(R.string.predictions_volume_short, event.volume24hr.toStringWithSymbol(abbreviate = true)),
            style = AppTheme.typography.caption1,
            color = AppTheme.colors.body,
        )
    }
}

@Composable
private fun EventCardMarket(
    market: Market,
    showTitle: Boolean,
    onOutcomeClick: (outcomeId: String) -> Unit,
    isOutcomePreparing: (outcomeId: String) -> Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
    ) {
        if (showTitle) {
            Text(
                text = market.title ?: market.question,
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.title,
                modifier = Modifier.weight(1f),
            )
        }
        market.outcomes.forEach { outcome ->
            OutcomeNamePill(
                modifier = if (showTitle) Modifier else Modifier.weight(1f),
                name = outcome.name,
                buttonColor = themedButtonColor(outcome),
                priceCents = outcome.priceCents,
                loading = isOutcomePreparing(outcome.id),
                onClick = { onOutcomeClick(outcome.id) },
            )
        }
    }
}

/**
 * What the Live list shows while its events load: a few shimmering event cards.
 */
@Composable
fun LiveEventsSkeleton() {
    Column(
        modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        repeat(SKELETON_CARDS) { ShimmerLoadingBox() }
    }
}

private const val SKELETON_CARDS = 3
