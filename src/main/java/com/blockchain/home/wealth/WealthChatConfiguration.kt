/*
 * Serializable chat settings: image, manager, plus telegram and zendesk channels, all required.
 */
package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

@Serializable
data class WealthChatConfiguration(
    val imageUrl: String,
    val manager: String,
    val telegram: WealthChatChannel,
    val zendesk: WealthChatChannel
)
