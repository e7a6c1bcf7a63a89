/*
 * Serializable holder for an optional list of floats under the hsb property.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class HSBInfo(
    val hsb: List<Float>?
)
