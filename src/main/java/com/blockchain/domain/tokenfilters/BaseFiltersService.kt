package com.blockchain.domain.tokenfilters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the filters in memory, starting from [initialFilters]; [onFiltersUpdated] follows each update. */
abstract class BaseFiltersService(initialFilters: List<TokensAndCollectiblesFilter>) : FiltersService {
    private val filters = MutableStateFlow(initialFilters)

    override fun filters(): Flow<List<TokensAndCollectiblesFilter>> = filters

    override suspend fun updateFilters(filters: List<TokensAndCollectiblesFilter>) {
        this.filters.value = filters
        onFiltersUpdated(filters)
    }

    abstract suspend fun onFiltersUpdated(filters: List<TokensAndCollectiblesFilter>)
}
