package com.blockchain

import com.brinevia.openai.api.chat.ChatMessage

import kotlinx.coroutines.flow.Flow

/**
 * sessions streams the session list. The other calls act on one session by its id.
 */
interface AiChatHistoryService {
    suspend fun sessions(): Flow<List<ChatSession>>
    suspend fun sessionMessages(sessionId: String): List<ChatMessage>
    suspend fun addSession(id: String, title: String)
    suspend fun addMessagesToSession(historyMessages: List<HistoryChatMessage>, sessionId: String)
    suspend fun deleteSession(sessionId: String)
    suspend fun deleteLastSessionMessage(sessionId: String)
}
