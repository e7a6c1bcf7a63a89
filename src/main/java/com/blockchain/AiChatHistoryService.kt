/*
 * Declares storage for chat history: a live flow of sessions, plus suspend calls that create
 * sessions, append, search and read back messages, and delete a session's messages, its last
 * message, or everything.
 */
package com.blockchain

import com.aallam.openai.api.chat.ChatMessage

import kotlinx.coroutines.flow.Flow

interface AiChatHistoryService {
    fun sessions(): Flow<List<ChatSession>>
    suspend fun sessionMessages(sessionId: String): List<ChatMessage>
    suspend fun createSessionIfNotCreated(id: String, title: String)
    suspend fun addMessageToSession(historyMessage: HistoryChatMessage, sessionId: String)
    suspend fun addMessagesToSession(historyMessages: List<HistoryChatMessage>, sessionId: String)
    suspend fun searchMessages(query: String): List<ChatSessionMessages>
    suspend fun deleteSession(sessionId: String)
    suspend fun deleteSessionMessages(sessionId: String)
    suspend fun deleteLastSessionMessage(sessionId: String)
    suspend fun deleteAllSessionsAndMessages()
}
