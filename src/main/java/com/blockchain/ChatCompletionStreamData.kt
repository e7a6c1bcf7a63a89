/*
 * Models each streamed chat completion item as either a completion chunk or a media URL.
 */
package com.blockchain

import com.aallam.openai.api.chat.ChatCompletionChunk

sealed class ChatCompletionStreamData {
    data class CompletionChunk(val chatCompletionChunk: ChatCompletionChunk) : ChatCompletionStreamData()
    data class ChatMedia(val mediaUrl: String) : ChatCompletionStreamData()
}
