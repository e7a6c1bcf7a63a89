package com.blockchain

import com.aallam.openai.api.chat.ChatMessage

/**
 * Holds a chat message together with its integer position.
 */
data class HistoryChatMessage(
    val chatMessage: ChatMessage,
    val index: Int,
)
