package com.blockchain

import com.brinevia.openai.api.chat.ChatCompletionChunk
import com.brinevia.openai.api.chat.ChatMessage

import kotlinx.coroutines.flow.Flow

interface AiService {
    suspend fun models(): List<AiModel>
    suspend fun init(sessionId: String?): List<ChatMessage>
    /**
     * The reply streams back as completion chunks, not a single message.
     */
    suspend fun chat(message: String, model: AiModel): Flow<ChatCompletionChunk>
    suspend fun deleteLastSessionMessage()
}
