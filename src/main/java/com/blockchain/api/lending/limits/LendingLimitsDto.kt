/*
 * Serializable wrapper whose only field, wallet, is required with no default.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsDto(
    val wallet: LendingLimitsWalletRequestDto
)
