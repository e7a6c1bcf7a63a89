/*
 * Pairs a list of positions to show with a separately held total.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.user.PerpsPosition

data class UIPerpsPositions(
    val visiblePositions: List<PerpsPosition>,
    val total: Int
)
