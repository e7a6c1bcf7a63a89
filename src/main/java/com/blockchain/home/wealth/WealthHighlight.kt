/*
 * Serializable group of three strings: an eyebrow, a headline and an image URL.
 */
package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

@Serializable
data class WealthHighlight(
    val eyebrow: String,
    val headline: String,
    val imageUrl: String,
)
