package com.blockchain.commonarch.presentation.mvi_v2

/**
 * Keeps the last view state of a screen under a key, so the screen can show it at once the next
 * time while fresh data loads.
 */
interface ViewStateCache<TViewState : ViewState> {
    suspend fun cachedState(key: String): TViewState?

    suspend fun update(key: String, state: TViewState)
}

/**
 * Returned by [MviViewModel.cacheConfig]: which cache a view model uses, and its key there.
 */
class ViewModelCacheConfig<TViewState : ViewState>(
    val cache: ViewStateCache<TViewState>,
    val key: String,
)
