/*
 * Shows a bottom sheet for choosing a candle interval, split into pinned and custom sections that
 * come from the current provider. The sheet keeps its own highlighted selection and loads the
 * provider once through the injected service. It passes a single selection callback to both rows.
 * Both rows draw their intervals through one flow-row helper that sorts them by duration and marks
 * the entry equal to the current selection. A tap highlights the choice at once, then after a
 * short delay reports it to the caller and closes the sheet.
 */
package com.blockchain.perps.presentation.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tag.button.TagButton
import com.blockchain.componentlib.tag.button.TagButtonRowStyle
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.providers.Provider
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.stringResources.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun SelectIntervalBottomSheet(
    dismiss: () -> Unit = {},
    selectedInterval: CandlesInterval,
    onIntervalUpdated: (interval: CandlesInterval) -> Unit,
) {
    // Local copy seeded from selectedInterval so a tap can highlight immediately; it is remembered
    // without a key, so a new selectedInterval passed in while the sheet is shown does not reset
    // it.
    var currentInterval by remember { mutableStateOf(selectedInterval) }
    val service: ProvidersService = koinInject(scope = payloadScope)
    // Stays null until the load finishes, or if getOrNull yields null; while null, neither section
    // renders and only the header and spacers show.
    var provider: Provider? by remember { mutableStateOf(null) }

    // Keyed on Unit, so the provider is fetched once when the sheet enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        provider = service.provider().getOrNull()
    }

    val scope = rememberCoroutineScope()
    // Keyed on the captured callbacks and scope, so both rows receive the same lambda instance
    // across recompositions unless one of those changes.
    val onIntervalSelected = remember(onIntervalUpdated, dismiss, scope) {
        { it: CandlesInterval ->
            currentInterval = it
            // Short delay so the selection is visible before the sheet closes
            scope.launch {
                // The job runs in the composition's scope, so if the sheet leaves composition
                // before the delay ends, it is cancelled and neither onIntervalUpdated nor dismiss
                // runs.
                delay(222)
                onIntervalUpdated(it)
                dismiss()
            }
            // Returning Unit explicitly keeps the lambda's type as (CandlesInterval) -> Unit
            // instead of returning the Job from launch.
            Unit
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.backgroundSecondary),
    ) {
        SheetHeader(
            title = stringResource(R.string.select_interval),
            backgroundColor = AppColors.backgroundSecondary,
            onClosePress = dismiss,
        )
        TinySpacer()
        Column(
            modifier = Modifier.padding(
                start = AppTheme.dimensions.smallSpacing,
                top = AppTheme.dimensions.tinySpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.standardSpacing,
            ),
        ) {
            // The title and row appear only for a non-empty list; a null or empty list skips the
            // whole section.
            provider?.pinnedIntervals?.takeIf { it.isNotEmpty() }?.let {
                Text(
                    text = stringResource(R.string.pinned),
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.title,
                )
                TinySpacer()
                PinnedIntervalsRow(
                    selectedInterval = currentInterval,
                    pinnedIntervals = provider?.pinnedIntervals.orEmpty(),
                    onIntervalSelected = onIntervalSelected,
                )
            }

            // This spacer sits outside both conditionals, so it is drawn even when both sections
            // are hidden.
            StandardSpacer()

            provider?.customIntervals?.takeIf { it.isNotEmpty() }?.let {
                Text(
                    text = stringResource(R.string.custom),
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.title,
                )
                TinySpacer()
                CustomIntervalsRow(
                    it,
                    currentInterval,
                    onIntervalSelected,
                )
            }
        }
    }
}

@Composable
private fun CustomIntervalsRow(
    intervals: List<CandlesInterval>,
    selectedInterval: CandlesInterval,
    onIntervalSelected: (CandlesInterval) -> Unit,
) {
    // Thin private wrapper that forwards to the shared flow-row helper with its default modifier.
    IntervalsFlowRow(intervals, selectedInterval, onIntervalSelected = onIntervalSelected)
}

/**
 * Public entry to the same layout; its no-op default callback lets it render as a display-only
 * row.
 */
@Composable
fun PinnedIntervalsRow(
    pinnedIntervals: List<CandlesInterval>,
    selectedInterval: CandlesInterval,
    onIntervalSelected: (CandlesInterval) -> Unit = {},
) {
    IntervalsFlowRow(
        intervals = pinnedIntervals,
        selectedInterval = selectedInterval,
        onIntervalSelected = onIntervalSelected,
    )
}

@Composable
private fun IntervalsFlowRow(
    intervals: List<CandlesInterval>,
    selectedInterval: CandlesInterval,
    modifier: Modifier = Modifier,
    onIntervalSelected: (CandlesInterval) -> Unit = {},
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Sorting by durationInMs gives ascending order whatever the input order; for example,
        // entries of 3600000 and 60000 ms show the 60000 ms one first. Custom intervals are
        // wrapped as PinnedInterval here too.
        intervals.sortedBy { it.durationInMs }.map {
            CandlesUiInterval.PinnedInterval(it)
        }.forEach {
            // The fixed 62 dp width keeps buttons uniform so FlowRow wraps them into even columns;
            // isSelected uses equality between the wrapped interval and the current selection.
            TagButton(
                modifier = Modifier.width(62.dp),
                style = TagButtonRowStyle.Bordered,
                tagButtonValue = it,
                isSelected = selectedInterval == it.interval,
                onClick = { onIntervalSelected(it.interval) },
            )
        }
    }
}
