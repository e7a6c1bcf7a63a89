package com.blockchain.domain.tokenfilters

import kotlinx.coroutines.flow.Flow

/** The filters a token list is shown with. */
interface FiltersService {
    fun filters(): Flow<List<TokensAndCollectiblesFilter>>

    suspend fun updateFilters(filters: List<TokensAndCollectiblesFilter>)
}
