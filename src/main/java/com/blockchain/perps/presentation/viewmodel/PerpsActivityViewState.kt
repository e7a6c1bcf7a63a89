package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState

/**
 * Same as the model state, but without the nextCursor pagination map.
 */
data class PerpsActivityViewState(
    val activities: Map<PerpsActivity, List<PerpsActivityDetails>>,
    val isLoading: Boolean,
    val filters: List<PerpsActivityFilters>
) : ViewState
