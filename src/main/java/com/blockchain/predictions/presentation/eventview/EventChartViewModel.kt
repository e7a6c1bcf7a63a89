package com.blockchain.predictions.presentation.eventview

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.outcome.fold
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.events.FeaturedOutcomeService
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import com.blockchain.predictions.domain.pricehistory.PriceHistoryService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel for the event chart.
 *
 * @param conditionIds IDs passed to [PriceHistoryService.priceHistory].
 * @param trackedOutcomeIds Outcome IDs used to filter the [LiveOutcomePrice] ticks kept in the live ticks state.
 *   When non-empty, only ticks whose outcome ID is contained in this set are stored.
 *   When empty, all ticks from the stream are accepted.
 */
class EventChartViewModel(
    private val conditionIds: List<String>,
    private val trackedOutcomeIds: Set<String> = emptySet(),
    private val priceHistoryService: PriceHistoryService,
    private val predictionsLiveService: PredictionsLiveService,
    private val featuredOutcomeService: FeaturedOutcomeService,
) : MviViewModel<
    EventChartIntent,
    EventChartViewState,
    EventChartModelState,
    Any,
    ModelConfigArgs.NoArgs,
    >(EventChartModelState()) {
    override fun EventChartModelState.reduce() = EventChartViewState(
        selectedInterval = selectedInterval,
        availableIntervals = availableIntervals,
        priceHistory = priceHistory,
        featuredOutcomeIndex = featuredOutcomeIndex,
        liveTicks = liveTicks,
    )

    init {
        // Loads history for the model state's initial selectedInterval.
        onIntent(EventChartIntent.LoadHistory)

        viewModelScope.launch(Dispatchers.IO) {
            // A failed call or an empty list keeps the current availableIntervals.
            priceHistoryService.availableIntervals()
                .getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?.let { intervals -> updateState { it.copy(availableIntervals = intervals) } }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Collection runs for as long as viewModelScope is active.
            predictionsLiveService.outcomePrices
                .collect { snapshot ->
                    updateState { state ->
                        // Mutable copy keeps the data type unchanged (Map<String, List<LiveOutcomePrice>>) for callers.
                        val updated = state.liveTicks.toMutableMap()
                        // Outcomes missing from this snapshot keep their stored series unchanged.
                        snapshot.forEach { (outcomeId, tick) ->
                            // Apply tracked-ID filter when configured
                            if (trackedOutcomeIds.isNotEmpty() && outcomeId !in trackedOutcomeIds) return@forEach
                            val existing = updated[outcomeId].orEmpty()
                            // The isEmpty branch must come first, because last() throws on an
                            // empty list. For example, series [t=10] plus a tick at t=11 gives
                            // [t=10, t=11], while a changed tick at t=10 replaces the last entry.
                            when {
                                // First tick for this outcome — seed the series
                                existing.isEmpty() -> updated[outcomeId] = listOf(tick)

                                // Different timestamp → new tick arrived
                                existing.last().timestamp != tick.timestamp -> updated[outcomeId] = existing + tick

                                // Same timestamp but tick changed → replace the last entry
                                existing.last() != tick -> updated[outcomeId] = existing.dropLast(1) + tick

                                // Same tick, nothing changed → no-op
                                else -> Unit
                            }
                        }
                        // A new state is produced for every snapshot, even when no series changed.
                        state.copy(liveTicks = updated)
                    }
                }
        }

        // Each emitted index overwrites the previous one.
        viewModelScope.launch(Dispatchers.IO) {
            featuredOutcomeService.featuredOutcomeIndex
                .collect { index ->
                    updateState { it.copy(featuredOutcomeIndex = index) }
                }
        }
    }

    /**
     * priceHistory is replaced with Data or Error, so the previous history is dropped on failure.
     */
    private suspend fun loadHistory(interval: PriceHistoryInterval) {
        priceHistoryService.priceHistory(
            conditionIds = conditionIds,
            interval = interval,
        ).fold(
            onFailure = { error ->
                updateState { it.copy(priceHistory = DataResource.Error(error as? Exception ?: Exception(error))) }
            },
            onSuccess = { history ->
                updateState { state ->
                    // liveTicks are left untouched across interval changes.
                    state.copy(priceHistory = DataResource.Data(history))
                }
            },
        )
    }

    override suspend fun handleIntent(
        modelState: EventChartModelState,
        intent: EventChartIntent,
    ) {
        when (intent) {
            EventChartIntent.LoadHistory -> {
                // Uses the interval from the state snapshot passed to this handler.
                loadHistory(modelState.selectedInterval)
            }

            is EventChartIntent.SelectInterval -> {
                // The new interval is stored before the fetch, so a failed load still leaves it
                // selected, with priceHistory set to Error.
                updateState { it.copy(selectedInterval = intent.interval) }
                loadHistory(intent.interval)
            }
        }
    }

    override fun viewCreated(
        args: ModelConfigArgs.NoArgs,
    ) { }
}
