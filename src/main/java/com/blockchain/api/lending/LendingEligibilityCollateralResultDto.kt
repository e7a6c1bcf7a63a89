/*
 * Pairs optional deposit and withdraw eligibility results, each null when the payload omits it.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityCollateralResultDto(
    val deposit: LendingEligibilityDirectionResultDto? = null,
    val withdraw: LendingEligibilityDirectionResultDto? = null
)
