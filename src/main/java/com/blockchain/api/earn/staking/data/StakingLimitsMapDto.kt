/*
 * Serializable wrapper mapping each string key to one StakingLimitsDto.
 */
package com.blockchain.api.earn.staking.data

import kotlinx.serialization.Serializable

/**
 * In JSON this reads an object with a limits field that is itself an object.
 */
@Serializable
data class StakingLimitsMapDto(
    val limits: Map<String, StakingLimitsDto>,
)
