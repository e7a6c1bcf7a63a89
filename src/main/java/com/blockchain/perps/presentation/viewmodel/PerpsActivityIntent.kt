package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

/**
 * Intents of the perps activity screen; LoadFilters is a data-free singleton, while LoadData and
 * LoadMore each carry a filter.
 */
sealed interface PerpsActivityIntent : Intent<PerpsActivityModelState> {

    data object LoadFilters : PerpsActivityIntent

    data class LoadData(val filter: PerpsActivityFilter) : PerpsActivityIntent

    data class LoadMore(val filter: PerpsActivityFilter) : PerpsActivityIntent
}
