package com.blockchain

import com.aallam.openai.api.chat.ChatMessage

import kotlinx.coroutines.flow.Flow

interface AiService {
    suspend fun selectedModel(privacyModeEnabled: Boolean): AiModel
    suspend fun init(sessionId: String?): List<ChatMessage>
    /**
     * The reply streams back as completion chunks and media, not a single message.
     */
    suspend fun chat(message: String, model: AiModel): Flow<ChatCompletionStreamData>
    suspend fun deleteLastSessionReceivedMessage()
    suspend fun deleteAllSessionMessagesAfterIndex(index: Int)
}
