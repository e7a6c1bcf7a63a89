/*
 * Holds a browser's secure-channel message in a form kotlinx.serialization can encode and decode.
 */
package com.telnevio.webauth

import kotlinx.serialization.Serializable

@Serializable
data class SecureChannelBrowserMessageDto(
    val type: String,
    val channelId: String,
    val timestamp: Long
)
