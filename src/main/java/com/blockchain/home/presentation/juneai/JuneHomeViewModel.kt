package com.blockchain.home.presentation.juneai

import com.brinevia.openai.api.chat.ChatCompletionChunk
import com.brinevia.openai.api.chat.ChatMessage
import com.brinevia.openai.api.core.Role
import com.blockchain.data.dataOrNull

/**
 * True for the final history entry, or when the next entry has the User role. Empty history makes
 * last() throw.
 */
internal fun ChatMessage.isLastAssistantResponse(historyMessages: List<ChatMessage>) =
    historyMessages.last() == this ||
        historyMessages[historyMessages.indexOf(this) + 1].role == Role.User

/**
 * Empty unless this is a received real-time message whose chunks hold data.
 */
internal fun AiListMessage.chunks(): List<ChatCompletionChunk> = (this as? AiListMessage.ReceivedMessage)
    ?.let { (it.message as? ReceivedContent.RealTimeContent)?.chunks?.dataOrNull() }
    .orEmpty()

internal fun AiListMessage.media(): List<String> = (this as? AiListMessage.ReceivedMessage)
    ?.let { (it.message as? ReceivedContent.RealTimeContent)?.media }
    .orEmpty()
