/*
 * Serializable staking rate table, keyed by string, each key mapping to one rate entry.
 */
package com.blockchain.api.earn.staking.data

import kotlinx.serialization.Serializable

@Serializable
data class StakingRatesDto(
    val rates: Map<String, StakingTokenRateDto>
)
