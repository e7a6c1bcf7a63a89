/*
 * Serializable rate entry holding a rate and a commission as unchecked Doubles.
 */
package com.blockchain.api.earn.staking.data

import kotlinx.serialization.Serializable

@Serializable
data class StakingTokenRateDto(
    val rate: Double,
    val commission: Double
)
