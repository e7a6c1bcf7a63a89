/*
 * Carries deposit and withdraw limit results; each defaults to null when omitted.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsCollateralResultDto(
    val deposit: LendingLimitsDirectionResultDto? = null,
    val withdraw: LendingLimitsDirectionResultDto? = null
)
