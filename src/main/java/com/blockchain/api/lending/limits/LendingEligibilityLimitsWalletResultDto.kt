/*
 * Wallet part of a result; a missing lending field decodes to null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsWalletResultDto(
    val lending: LendingEligibilityLimitsLendingResultDto? = null
)
