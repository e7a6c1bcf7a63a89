/*
 * Pairs a session id with a list of chat messages.
 */
package com.blockchain

import com.aallam.openai.api.chat.ChatMessage

data class ChatSessionMessages(val sessionId: String, val messages: List<ChatMessage>)
