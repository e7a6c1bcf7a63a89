package com.blockchain.predictions.presentation.eventview

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.fold
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.events.FeaturedOutcomeService
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import com.blockchain.predictions.domain.user.UserOnBoardingService
import com.blockchain.predictions.presentation.overlayLivePricesEvent
import com.blockchain.predictions.presentation.trade.prepareBuyWithSpinner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

@Suppress("LongParameterList")
class EventviewViewModel(
    private val eventId: String,
    private val eventsService: EventsService,
    private val featuredOutcomeService: FeaturedOutcomeService,
    private val userOnBoardingService: UserOnBoardingService,
    private val predictionsLiveService: PredictionsLiveService,
) : MviViewModel<
        EventviewIntent,
        EventviewViewState,
        EventviewModelState,
        EventviewNavEvent,
        ModelConfigArgs.NoArgs>(
    EventviewModelState(),
) {
    /**
     * One flag shared by every OutcomeClicked intent on this screen.
     */
    private val preparingBuy = AtomicBoolean(false)

    private val isScreenVisible = MutableStateFlow(false)

    /**
     * Condition ids whose live price streams regardless of which rows are visible. Set from the event in
     * [loadEvent].
     */
    private val pinnedConditionIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Live-price condition ids from the market rows currently visible on screen, reported by
     * [onMarketVisibilityChanged].
     */
    private val visibleConditionIds = MutableStateFlow<Set<String>>(emptySet())

    init {
        onIntent(EventviewIntent.LoadEvent)

        viewModelScope.launch(Dispatchers.IO) {
            featuredOutcomeService.featuredOutcomeIndex.collect { index ->
                updateState { it.copy(featuredOutcomeIndex = index) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // If eligibility fails, disclaimerMessage keeps its previous value.
            userOnBoardingService.getPredictionsEligibility().doOnSuccess { eligibility ->
                updateState { it.copy(disclaimerMessage = eligibility.message) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            predictionsLiveService.outcomePrices.collect { livePrices ->
                updateState { it.copy(livePrices = livePrices) }
            }
        }

        // Subscribe to live prices for the pinned markets and the rows currently visible, but only while
        // the screen itself is visible. Changes are debounced by [SUBSCRIPTION_SETTLE_MS], and teardown
        // runs in a NonCancellable context so the unsubscribe still goes out once the scope is cancelled.
        launchSubscriptionSync()
    }

    private fun launchSubscriptionSync() {
        viewModelScope.launch(Dispatchers.IO) {
            // Holds the ids last sent to the live service, so each settled set only sends the
            // difference instead of the whole set again.
            var subscribed = emptySet<String>()
            try {
                // Hiding the screen empties the desired set without clearing visibleConditionIds,
                // so the same rows subscribe again when it is shown.
                combine(isScreenVisible, visibleConditionIds, pinnedConditionIds) { show, visible, pinned ->
                    if (show) visible + pinned else emptySet()
                }
                    .debounce(SUBSCRIPTION_SETTLE_MS.milliseconds)
                    .distinctUntilChanged()
                    .collect { desired ->
                        val toAdd = desired - subscribed
                        // New ids are subscribed before stale ones are dropped; the tracked set is
                        // replaced only after both calls return.
                        if (toAdd.isNotEmpty()) predictionsLiveService.subscribe(toAdd.toLivePriceSubscriptions())
                        val toRemove = subscribed - desired
                        if (toRemove.isNotEmpty()) predictionsLiveService.unSubscribe(toRemove.toLivePriceSubscriptions())
                        subscribed = desired
                    }
            } finally {
                // Nothing was subscribed, so no unsubscribe call is needed.
                if (subscribed.isNotEmpty()) {
                    withContext(NonCancellable) {
                        predictionsLiveService.unSubscribe(subscribed.toLivePriceSubscriptions())
                    }
                }
            }
        }
    }

    /**
     * Live prices are overlaid only here, so the event in the model state keeps the prices it was
     * loaded with.
     */
    override fun reduce(state: EventviewModelState): EventviewViewState {
        return EventviewViewState(
            event = overlayLivePricesEvent(state.event, state.livePrices),
            featuredOutcomeIndex = state.featuredOutcomeIndex,
            disclaimerMessage = state.disclaimerMessage,
            preparingOutcome = state.preparingOutcome,
        )
    }

    override suspend fun handleIntent(modelState: EventviewModelState, intent: EventviewIntent) {
        when (intent) {
            EventviewIntent.LoadEvent -> loadEvent()
            is EventviewIntent.OutcomeClicked -> prepareBuy(intent.marketId, intent.outcomeId)
        }
    }

    private suspend fun loadEvent() {
        eventsService.event(eventId)
            .fold(
                onSuccess = { event ->
                    // Pins are set before the event is exposed.
                    pinnedConditionIds.value = pinnedConditionIds(event)
                    updateState { it.copy(event = DataResource.Data(event)) }
                },
                onFailure = { error -> updateState { it.copy(event = DataResource.Error(error)) } },
            )
    }

    /**
     * The conditionIds whose live price should stream regardless of row visibility. Contributes to the
     * combined subscription set alongside [visibleConditionIds] — see [launchSubscriptionSync].
     *
     * - SingleMoneyline: every unresolved market.
     * - Unimarket, Multimarket, Moneyline: the unresolved markets shown in the chart.
     */
    private fun pinnedConditionIds(event: Event): Set<String> = when (event.variant) {
        // SingleMoneyline ignores showInChart; markets without a conditionId are dropped by the
        // mapNotNull below.
        EventVariant.SingleMoneyline -> event.markets
            .filter { it.resolutionStatus == ResolutionStatus.Unresolved }
        EventVariant.Unimarket,
        EventVariant.Multimarket,
        EventVariant.Moneyline -> event.markets
            .filter { it.showInChart && it.resolutionStatus == ResolutionStatus.Unresolved }
    }.mapNotNull { it.conditionId }.toSet()

    /**
     * Reports a market row entering or leaving the visible part of the list. Blank ids are ignored.
     * [launchSubscriptionSync] merges this with [pinnedConditionIds] and the screen visibility.
     */
    fun onMarketVisibilityChanged(conditionId: String, visible: Boolean) {
        if (conditionId.isBlank()) return
        // The update is atomic, and set semantics make a repeated show report, or hiding an id
        // that isn't present, a no-op.
        visibleConditionIds.update { current ->
            if (visible) current + conditionId else current - conditionId
        }
    }

    /**
     * The whole-screen visibility; live prices only stream while it is true.
     */
    fun onScreenVisibilityChanged(visible: Boolean) {
        isScreenVisible.value = visible
    }

    /**
     * Each id becomes one LivePrice subscription in a new set.
     */
    private fun Set<String>.toLivePriceSubscriptions(): Set<Subscription> =
        mapTo(mutableSetOf<Subscription>()) { Subscription.LivePrice(it) }

    private companion object {
        const val SUBSCRIPTION_SETTLE_MS = 600L
    }

    /**
     * Loading starts in init, so nothing is needed here.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    private suspend fun prepareBuy(marketId: String, outcomeId: String) {
        prepareBuyWithSpinner(
            guard = preparingBuy,
            showSpinner = {
                updateState { it.copy(preparingOutcome = PreparingOutcome(marketId, outcomeId)) }
            },
            hideSpinner = { updateState { it.copy(preparingOutcome = null) } },
            fetch = { eventsService.event(eventId).fold(onSuccess = { true }, onFailure = { false }) },
            onReady = { navigate(EventviewNavEvent.NavigateToBuy(marketId, outcomeId)) },
        )
    }
}
