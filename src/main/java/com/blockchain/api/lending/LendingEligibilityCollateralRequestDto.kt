/*
 * Serializable collateral request with optional deposit and withdraw directions, each defaulting
 * to null when not given.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityCollateralRequestDto(
    val deposit: LendingEligibilityDirectionRequestDto? = null,
    val withdraw: LendingEligibilityDirectionRequestDto? = null
)
