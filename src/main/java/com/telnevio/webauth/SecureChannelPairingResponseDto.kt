/*
 * Serializable result holding a channel ID, public key, success flag and message text.
 */
package com.telnevio.webauth

import kotlinx.serialization.Serializable

@Serializable
data class SecureChannelPairingResponseDto(
    val channelId: String,
    val pubkey: String,
    val success: Boolean,
    val message: String,
)
