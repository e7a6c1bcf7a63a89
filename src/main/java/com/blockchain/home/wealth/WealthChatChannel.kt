/*
 * Serializable chat endpoint whose url and key default to null when absent.
 */
package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

@Serializable
data class WealthChatChannel(
    val url: String? = null,
    val channelKey: String? = null
)
