/*
 * Carries collateral limits parsed from the JSON keys "deposit" and "withdraw"; either key may be
 * missing, which leaves that field null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsCollateralResultDto(
    @SerialName("deposit")
    val deposit: LendingCollateralDepositLimitsDto? = null,
    @SerialName("withdraw")
    val withdraw: LendingEligibilityLimitsDirectionResultDto? = null
)
