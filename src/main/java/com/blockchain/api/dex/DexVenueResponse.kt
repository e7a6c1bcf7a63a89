/*
 * Holds one venue decoded from JSON by kotlinx.serialization; its type, name and title keys are
 * all required strings.
 */
package com.blockchain.api.dex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DexVenueResponse(
    @SerialName("type") val type: String,
    @SerialName("name") val name: String,
    @SerialName("title") val title: String
)
