/*
 * Serializable pair of a type label and a hex string, used for each gas value.
 */
package com.blockchain.api.dex

import kotlinx.serialization.Serializable

@Serializable
data class HexValue(
    val type: String,
    val hex: String
)
