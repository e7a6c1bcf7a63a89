package com.blockchain.predictions.presentation.search

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.updateDataWith
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.EventsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class EventsSearchViewModel(
    private val eventsService: EventsService
) : MviViewModel<
    EventsSearchIntent,
    EventsSearchViewState,
    EventsSearchModelState,
    Any,
    ModelConfigArgs.NoArgs
    >(EventsSearchModelState()) {

    // StateFlow drops equal values, so setting the same query or category again triggers no
    // refetch.
    private val query = MutableStateFlow("")
    private val selectedCategory = MutableStateFlow<Category?>(null)

    init {
        onIntent(EventsSearchIntent.LoadCategories)

        // Blank queries skip the debounce, so clearing the text reloads the plain event list at
        // once, while typing waits 300 ms. Category changes join after the debounce, so they fetch
        // immediately. mapLatest cancels an in-flight fetch when a new query/category pair
        // arrives, so stale results never overwrite newer ones.
        viewModelScope.launch {
            query
                .debounce { if (it.isBlank()) 0L else QUERY_DEBOUNCE_MS }
                .combine(selectedCategory) { q, c -> q to c }
                .mapLatest { (q, c) -> fetch(q, c) }
                .collectLatest { outcome ->
                    updateState { state -> state.copy(results = state.results.updateDataWith(outcome.toDataResource())) }
                }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(modelState: EventsSearchModelState, intent: EventsSearchIntent) {
        val currentModelState = modelState
        when (intent) {
            EventsSearchIntent.LoadCategories -> {
                eventsService.categories()
                    .getOrNull()
                    ?.let { categories ->
                        updateState { state -> state.copy(categories = categories) }
                    }
            }
            is EventsSearchIntent.QueryChanged -> {
                // The flow drives fetching and the model state drives the view, so both must be
                // set.
                this.query.value = intent.query
                updateState { state -> state.copy(query = intent.query) }
            }
            is EventsSearchIntent.CategorySelected -> {
                // Selecting the already selected category clears the selection
                val nextCategory = intent.category.takeIf { it.id != currentModelState.selectedCategory?.id }
                this.selectedCategory.value = nextCategory
                updateState { state -> state.copy(selectedCategory = nextCategory) }
            }
            EventsSearchIntent.ClearSearch -> {
                query.value = ""
                selectedCategory.value = null
                updateState { state -> state.copy(query = "", selectedCategory = null) }
            }
            is EventsSearchIntent.ApplyDeeplink -> {
                // A missing or blank deep-link query keeps the current query.
                intent.query?.takeIf { it.isNotBlank() }?.let { deepLinkQuery ->
                    query.value = deepLinkQuery
                    updateState { state -> state.copy(query = deepLinkQuery) }
                }
                // Without a slug, only the query is applied.
                val slug = intent.categorySlug ?: return
                // LoadCategories may not have finished yet, so categories are fetched here. A
                // failed fetch yields an empty list and no category gets selected.
                val categories = if (currentModelState.categories.isEmpty()) {
                    eventsService.categories().getOrNull().orEmpty().also { loadedCategories ->
                        updateState { state -> state.copy(categories = loadedCategories) }
                    }
                } else {
                    currentModelState.categories
                }
                // Match by slug first, then fall back to the title
                val deepLinkedCategory =
                    categories.find { category -> category.slug.equals(slug, ignoreCase = true) }
                        ?: categories.find { category -> category.title.equals(slug, ignoreCase = true) }
                // An unmatched slug leaves the current selection unchanged.
                if (deepLinkedCategory != null) {
                    selectedCategory.value = deepLinkedCategory
                    updateState { state -> state.copy(selectedCategory = deepLinkedCategory) }
                }
            }
        }
    }

    override fun EventsSearchModelState.reduce(): EventsSearchViewState =
        EventsSearchViewState(
            query = this.query,
            categories = this.categories,
            selectedCategory = this.selectedCategory,
            showPopular = this.query.isBlank() && this.selectedCategory == null,
            results = when (val results = this.results) {
                is DataResource.Data -> DataResource.Data(
                    results.data.map(Event::toSearchResult)
                )
                is DataResource.Error -> DataResource.Error(
                    error = results.error
                )
                DataResource.Loading -> DataResource.Loading
            }
        )

    // A blank query lists events, optionally filtered by category. Any other query goes through
    // search, with the category slug as an optional filter.
    private suspend fun fetch(query: String, category: Category?) =
        if (query.isNotBlank()) {
            eventsService.search(
                query = query,
                category = category?.slug
            )
        } else {
            eventsService.events(
                category = category?.slug
            ).map { it.events }
        }

    companion object {
        private const val QUERY_DEBOUNCE_MS = 300L
    }
}

/**
 * The leader may be null, so the result can carry an event with nothing to highlight.
 */
fun Event.toSearchResult(): EventSearchResult = EventSearchResult(this, leader())

/**
 * Returns null when there is no market or no outcome to pick.
 */
fun Event.leader(): EventLeader? {
    // Open markets are preferred; resolved ones are used only when nothing is open
    val markets = unresolvedMarkets.ifEmpty { resolvedMarkets }
    return when (variant) {
        EventVariant.Unimarket, EventVariant.SingleMoneyline -> {
            // Leader is the outcome of the first market with the highest implied probability.
            // Ties keep the earlier outcome, and a missing percent counts as 0. The percent is
            // only used for ranking; the displayed value is the string probability.
            val outcome = markets.firstOrNull()?.outcomes?.maxByOrNull { it.impliedProbabilityPercent ?: 0f }
                ?: return null
            EventLeader(outcome.impliedProbability, outcome.name)
        }
        EventVariant.Multimarket, EventVariant.Moneyline -> {
            // Leader is the market whose first outcome has the highest implied probability. A
            // market with no outcomes, or with no percent on its first outcome, ranks as 0, and
            // ties keep the earlier market.
            val market = markets.maxByOrNull { it.outcomes.firstOrNull()?.impliedProbabilityPercent ?: 0f }
                ?: return null
            // Probability is null when the leading market has no outcomes. Falls back to the
            // question when the market has no title.
            EventLeader(market.outcomes.firstOrNull()?.impliedProbability, market.title ?: market.question)
        }
    }
}
