/*
 * Serializable wrapper for a required list of deposit limit items.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsAllAssetsResultDto(
    val items: List<LendingCollateralDepositLimitItemDto>,
)
