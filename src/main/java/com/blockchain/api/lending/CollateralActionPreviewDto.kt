/*
 * Serializable preview with a LendingAmountDto difference, plus currentLtv and newLtv carried as
 * strings.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class CollateralActionPreviewDto(
    val borrowingPowerMaxDifference: LendingAmountDto,
    val currentLtv: String,
    val newLtv: String
)
