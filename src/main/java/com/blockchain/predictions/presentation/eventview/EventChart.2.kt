package com.blockchain.predictions.presentation.eventview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.predictions.domain.events.toPercentOrNull
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import com.blockchain.predictions.presentation.components.toColorOrNull
import com.blockchain.stringResources.R

val CHART_HEIGHT = 220.dp

@Composable
private fun EventChartContent(
    markets: List<EventChartMarket>,
    state: EventChartViewState,
    onIntervalSelected: (PriceHistoryInterval) -> Unit,
    modifier: Modifier = Modifier,
) {
    val primaryColor = AppColors.primary
    val isLight = AppTheme.colors.isLight
    // Stays empty until price history is Data. Markets with no series for their conditionId are
    // dropped, and lines are sorted by percent, highest first, with unparsable values last.
    val lines = state.priceHistory.dataOrNull()?.let { seriesByMarket ->
        markets.mapIndexedNotNull { index, market ->
            val seriesList = seriesByMarket[market.conditionId] ?: return@mapIndexedNotNull null
            // Match by outcome id first, then by name; markets without an outcome use the featured outcome
            val series = if (market.outcomeId != null) {
                seriesList.firstOrNull { it.outcomeId == market.outcomeId }
                    ?: seriesList.firstOrNull { it.name.equals(market.name, ignoreCase = true) }
            } else {
                // An out-of-range featuredOutcomeIndex falls back to the first series.
                seriesList.getOrNull(state.featuredOutcomeIndex) ?: seriesList.firstOrNull()
            } ?: return@mapIndexedNotNull null
            // Parses as chartColor in light theme, else (chartColorDark ?: chartColor), so dark
            // theme falls back to the light colour when no dark one is set.
            val colorHex = if (isLight) market.chartColor else market.chartColorDark ?: market.chartColor
            // Live ticks are keyed by outcome id, so a market without one reads the ticks of its
            // matched series.
            val outcomeId = market.outcomeId ?: series.outcomeId
            // An unparsable or missing hex uses the primary colour for a lone market, else the
            // palette by index. The index is the market's position in markets, so a dropped market
            // does not shift the colours of the others.
            ChartLine(
                market.name,
                market.value,
                colorHex.toColorOrNull() ?: if (markets.size == 1) primaryColor else lineColor(index),
                chartPoints(series, state.liveTicks[outcomeId] ?: emptyList()),
                market.isLive,
            )
        }.sortedByDescending { it.value.toPercentOrNull() ?: Float.NEGATIVE_INFINITY }
    } ?: emptyList()
    // A single line needs no legend, since its colour identifies nothing.
    val showLegend = lines.size > 1
    // Keeps the last multi-line set so the legend still has content while it animates out
    var legendLines by remember { mutableStateOf(lines) }
    if (showLegend) {
        legendLines = lines
    }
    Column(modifier = modifier.fillMaxWidth()) {
        AnimatedVisibility(
            visible = showLegend,
            enter = fadeIn(tween(150)) + expandVertically(tween(150)),
            exit = fadeOut(tween(150)) + shrinkVertically(tween(150)),
        ) {
            ChartLegend(legendLines)
        }
        // Smooths the height change when switching between the placeholder and the chart.
        Box(modifier = Modifier.animateContentSize(tween(150))) {
            when (state.priceHistory) {
                is DataResource.Loading -> ShimmerLoadingBox(
                    Modifier
                        .fillMaxWidth()
                        .height(CHART_HEIGHT)
                )
                is DataResource.Error -> ChartMessage(
                    text = stringResource(R.string.common_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CHART_HEIGHT),
                )
                is DataResource.Data -> PriceChart(lines, state.selectedInterval)
            }
        }
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        IntervalSelector(state.availableIntervals, state.selectedInterval, onIntervalSelected)
    }
}

@Composable
private fun ChartMessage(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = AppColors.body,
            style = AppTheme.typography.paragraph2,
        )
    }
}
