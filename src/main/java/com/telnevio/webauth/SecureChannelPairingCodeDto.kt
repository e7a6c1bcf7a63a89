/*
 * Carries a public key and channel ID as a kotlinx-serializable pairing payload.
 */
package com.telnevio.webauth

import kotlinx.serialization.Serializable

@Serializable
data class SecureChannelPairingCodeDto(
    val pubkey: String,
    val channelId: String,
)
