package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState

/**
 * activities defaults to empty, so state can exist before loading.
 */
internal data class PerpsActivityModelState(
    val activities: Map<PerpsActivity, List<PerpsActivityDetails>> = emptyMap(),
    val filters: List<PerpsActivityFilters>,
    val isLoading: Boolean,
    val nextCursor: Map<PerpsActivityFilters, String?>
) : ModelState
