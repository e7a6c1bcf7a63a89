/*
 * Serializable result pairing an eligibility flag with an optional, nullable message.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class Eligibility(
    val isEligible: Boolean,
    val message: String?,
)
