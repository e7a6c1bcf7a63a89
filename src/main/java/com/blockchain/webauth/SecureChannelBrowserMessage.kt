package com.blockchain.webauth

/** A message a browser sent over its secure channel: its kind, the channel and when it was sent. */
data class SecureChannelBrowserMessage(
    val type: String,
    val channelId: String,
    val timestamp: Long
)
