/*
 * Serializable collateral request with optional deposit and withdraw directions, each defaulting
 * to null when absent.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsCollateralRequestDto(
    val deposit: LendingLimitsDirectionRequestDto? = null,
    val withdraw: LendingLimitsDirectionRequestDto? = null
)
