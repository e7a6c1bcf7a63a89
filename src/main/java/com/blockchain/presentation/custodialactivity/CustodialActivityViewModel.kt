/*
 * Drives a searchable, paged list of custodial activities by turning intents into model-state
 * updates and mapping that state into a view state. LoadData and SearchQueryChanged request a
 * first page with no cursor. LoadNextPage requests from the last loaded item and appends the
 * results. Two job fields let a new filter or query cancel a pending search or page load. Search
 * text is trimmed, and blank text becomes a null search term.
 */
package com.blockchain.presentation.custodialactivity

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.data.updateDataWith
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.domain.custodialactivity.CustodialActivityActionRequired
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.Currency
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustodialActivityViewModel(
    private val custodialActivityService: CustodialActivityService
) : MviViewModel<
    CustodialActivityIntent,
    CustodialActivityViewState,
    CustodialActivityModelState,
    Any,
    ModelConfigArgs.NoArgs
    >(
    CustodialActivityModelState()
) {
    // Nothing is fetched here; loading starts only when a LoadData intent arrives.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override suspend fun handleIntent(modelState: CustodialActivityModelState, intent: CustodialActivityIntent) {
        when (intent) {
            is CustodialActivityIntent.LoadData -> {
                // Cancelling first stops an older search or page request from writing results for
                // the previous currency or categories after this load.
                searchJob?.cancel()
                nextPageJob?.cancel()
                updateState {
                    it.copy(
                        currency = intent.currency,
                        categories = intent.categories,
                        isLoadingNextPage = false,
                        isSearching = false
                    )
                }
                // The stored query is kept, so reloading with new filters still applies the
                // current search text.
                loadFirstPage(intent.currency, intent.categories, modelState.query.toSearchTerm())
            }
            CustodialActivityIntent.LoadNextPage -> {
                // The last loaded item is the cursor for the next page; with no item the intent is
                // dropped without setting the loading flag.
                val lastItem = modelState.transactions.dataOrElse(listOf()).lastOrNull() ?: return
                updateState { it.copy(isLoadingNextPage = true) }
                nextPageJob = viewModelScope.launch {
                    // Currency, query and categories come from the state captured when the intent
                    // was handled, while the lambda below merges into the state current at
                    // completion.
                    custodialActivityService.activities(
                        modelState.currency,
                        lastItem,
                        modelState.query.toSearchTerm(),
                        modelState.categories
                    ).getOrNull().also { resultPage ->
                        updateState { modelState ->
                            modelState.copy(
                                transactions = when (val transactions = modelState.transactions) {
                                    is DataResource.Error -> DataResource.Error(transactions.error)
                                    is DataResource.Data -> DataResource.Data(
                                        (transactions.data + (resultPage?.items.orEmpty())).distinctBy { it.id }
                                    )
                                    // Appended items are deduplicated by id keeping the first
                                    // copy, so [a, b] plus a page [b, c] gives [a, b, c]; a failed
                                    // request adds nothing and sets hasNext false, which ends
                                    // paging.
                                    DataResource.Loading -> DataResource.Loading
                                },
                                hasNext = resultPage?.hasNext ?: false,
                                isLoadingNextPage = false
                            )
                        }
                    }
                }
            }
            is CustodialActivityIntent.SearchQueryChanged -> {
                searchJob?.cancel()
                nextPageJob?.cancel()

                // The query is saved at once so the view shows the typed text, and isSearching
                // stays true until the delayed load finishes.
                updateState { it.copy(isLoadingNextPage = false, isSearching = true, query = intent.query) }
                // Each change cancels the prior job while it waits out the 300 ms delay, so only
                // text left unchanged for that long reaches the service.
                searchJob = viewModelScope.launch {
                    // Debounce typing before querying the service
                    delay(300)
                    loadFirstPage(modelState.currency, modelState.categories, intent.query.toSearchTerm())
                    updateState { it.copy(isSearching = false) }
                }
            }
            is CustodialActivityIntent.TravelRuleSubmittedForTransaction -> {
                // Only the activity with the matching id loses its travel-rule action; other items
                // and non-Data states pass through unchanged.
                updateState { modelState ->
                    modelState.copy(
                        transactions = when (val transactions = modelState.transactions) {
                            is DataResource.Error -> DataResource.Error(transactions.error)
                            is DataResource.Data -> DataResource.Data(
                                transactions.data.map { custodialActivity ->
                                    if (custodialActivity.id == intent.activityId) {
                                        custodialActivity.withoutTravelRule()
                                    } else {
                                        custodialActivity
                                    }
                                }

                            )
                            DataResource.Loading -> DataResource.Loading
                        }
                    )
                }
            }
        }
    }

    // Hold the latest search and next-page jobs so LoadData and SearchQueryChanged can cancel
    // them.
    private var searchJob: Job? = null
    private var nextPageJob: Job? = null

    private suspend fun loadFirstPage(
        currency: Currency?,
        categories: List<CustodialActivityCategory>?,
        query: String?
    ) {
        // A null cursor asks for the first page; hasNext comes from a successful outcome and falls
        // back to false on failure.
        custodialActivityService.activities(currency, null, query, categories).let { outcome ->
            updateState { modelState ->
                modelState.copy(
                    transactions = updateDataWith(
                        modelState.transactions,
                        when (val resource = outcome.toDataResource()) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(resource.error)
                            is DataResource.Data -> DataResource.Data(resource.data.items)
                        }
                    ),
                    hasNext = outcome.getOrNull()?.hasNext ?: false
                )
            }
        }
    }

    // Only the query, transactions and two loading flags reach the view; currency, categories and
    // hasNext stay in the model state.
    override fun reduce(state: CustodialActivityModelState): CustodialActivityViewState =
        CustodialActivityViewState(
            query = state.query,
            transactions = state.transactions,
            isLoadingNextPage = state.isLoadingNextPage,
            isSearching = state.isSearching
        )

    // Example: "  btc " becomes "btc", while "   " becomes null so no search term is sent.
    private fun String.toSearchTerm(): String? = this.trim().let {
        if (it.isBlank()) null else it
    }

    // Removes TRAVEL_RULE from actionsRequired and keeps every other required action.
    private fun CustodialActivity.withoutTravelRule(): CustodialActivity {
        return this.copy(actionsRequired = this.actionsRequired - CustodialActivityActionRequired.TRAVEL_RULE)
    }
}
