/*
 * One results entry; a missing wallet field decodes to null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsResultDto(
    val wallet: LendingEligibilityLimitsWalletResultDto? = null
)
