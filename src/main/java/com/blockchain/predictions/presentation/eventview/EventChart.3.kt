package com.blockchain.predictions.presentation.eventview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.conditional
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval

@Composable
private fun ChartLegend(
    chartLines: List<ChartLine>,
    modifier: Modifier = Modifier,
) {
    // Scrolls horizontally so a long list of lines stays on one row instead of being squeezed or
    // cut off.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        chartLines.forEach { line ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Colored dot identifying the line
                Box(
                    modifier = Modifier
                        .size(AppTheme.dimensions.tinySpacing)
                        .clip(CircleShape)
                        .background(line.color)
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                Text(
                    text = line.name,
                    color = appColors.body,
                    style = AppTheme.typography.caption2
                )
                val value = line.value
                // The value text and its leading spacer are skipped together, so a line without a
                // value ends right after its name with no trailing gap.
                if (value != null) {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                    Text(
                        text = value,
                        color = appColors.title,
                        style = AppTheme.typography.caption4
                    )
                }
            }
        }
    }
}

@Composable
private fun AnimatedVisibilityScope.eventChartContentColumn(
    chartContentState: MutableState<List<ChartLine>>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reading the state's value here makes this column recompose whenever the chart lines
        // change.
        ChartLegend(chartLines = chartContentState.value)
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
    }
}

@Composable
private fun IntervalSelector(
    list: List<PriceHistoryInterval>,
    interval: PriceHistoryInterval,
    onIntervalSelected: (PriceHistoryInterval) -> Unit,
    modifier: Modifier = Modifier,
) {
    val selectedColor = appColors.backgroundSecondary
    // SpaceBetween spreads the interval labels across the full width, with the first and last at
    // the edges.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        list.forEach {
            // Selection is by equality, so if interval is not in list no item is highlighted.
            val isSelected = it == interval
            // Modifier order matters here: clip comes before background so the highlight takes the
            // rounded shape, and padding comes after background and click so the highlight and the
            // touch target both cover the padded area.
            val itemMod = Modifier.clip(AppTheme.shapes.large)
                .conditional(isSelected) { selectedModifier ->
                    selectedModifier.background(selectedColor)
                }
                .clickableNoEffect(onClick = { onIntervalSelected(it) })
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallestSpacing
                )

            Text(
                text = stringResource(it.labelRes()),
                style = AppTheme.typography.paragraph2,
                modifier = itemMod,
                color = if (isSelected) appColors.title else appColors.body
            )
        }
    }
}
