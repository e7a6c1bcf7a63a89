/*
 * Serializable wrapper for an optional wallet result; a missing wallet field decodes to null.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityActionResultDto(
    val wallet: LendingEligibilityWalletResultDto? = null
)
