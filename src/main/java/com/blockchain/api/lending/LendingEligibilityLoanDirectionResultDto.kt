/*
 * Serializable result with optional check and all-assets results, each null when absent.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLoanDirectionResultDto(
    val check: LendingEligibilityCheckResultDto? = null,
    val allAssets: LendingEligibilityAllAssetsResultDto? = null
)
