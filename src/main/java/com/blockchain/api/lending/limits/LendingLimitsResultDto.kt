/*
 * One serializable limits result; a missing wallet entry decodes to null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsResultDto(
    val wallet: LendingLimitsWalletResultDto? = null
)
