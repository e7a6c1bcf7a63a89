/*
 * Serializable limits where absolute may be missing and becomes null, while allAssets has no
 * default, so decoding fails without it.
 */
package com.blockchain.api.lending.limits

import com.blockchain.api.lending.LendingAmountDto
import kotlinx.serialization.Serializable

@Serializable
data class LendingCollateralDepositLimitsDto(
    val absolute: LendingAmountDto? = null,
    val allAssets: LendingEligibilityLimitsAllAssetsResultDto,
)
