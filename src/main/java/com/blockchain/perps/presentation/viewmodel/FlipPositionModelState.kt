package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

/**
 * symbol is private but still takes part in equals, hashCode and copy.
 */
data class FlipPositionModelState(
    private val symbol: String,
    val marketPrice: DataResource,
    val perpsPosition: DataResource,
    val txInProgress: Boolean,
    val fees: DataResource
) : ModelState
