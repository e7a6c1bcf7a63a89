package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

/** The lowest and highest fee the network takes, as the service sends them (strings). */
@Serializable
data class FeeLimits(
    val min: String,
    val max: String
)
