/*
 * Holds one asset record decoded by kotlinx.serialization: an id, a display symbol, and its
 * network's code and name.
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the four keys is missing.
 */
@Serializable
data class DefiGroupAssetDto(
    @SerialName("id")
    val id: String,
    @SerialName("displaySymbol")
    val displaySymbol: String,
    @SerialName("networkCode")
    val networkCode: String,
    @SerialName("networkName")
    val networkName: String
)
