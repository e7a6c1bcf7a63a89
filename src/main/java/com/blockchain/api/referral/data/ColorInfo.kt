/*
 * Serializable wrapper that nests an optional HSBInfo under the color property.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class ColorInfo(
    val color: HSBInfo?
)
