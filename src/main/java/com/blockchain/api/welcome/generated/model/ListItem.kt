/*
 * Text-and-url pair; neither field has a default, so payloads missing either fail to decode.
 */
package com.blockchain.api.welcome.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListItem(
    @SerialName("text")
    val text: String,
    @SerialName("url")
    val url: String
)
