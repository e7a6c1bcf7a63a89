/*
 * Adapts a collector of CompletionChunk values so it can take raw library chunks, which is how
 * ChatChunkFlow feeds its source into it.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatCompletionChunk
import com.blockchain.ChatCompletionStreamData
import kotlinx.coroutines.flow.FlowCollector

// Wraps each streamed completion chunk before passing it on downstream.
class ChatChunkCollector(
    private val collector: FlowCollector<ChatCompletionStreamData.CompletionChunk>
) : FlowCollector<ChatCompletionChunk> {
    /**
     * Suspends until the downstream collector accepts the wrapped chunk, so a slow collector also
     * slows the source.
     */
    override suspend fun emit(value: ChatCompletionChunk) {
        collector.emit(
            ChatCompletionStreamData.CompletionChunk(
                value
            )
        )
    }
}
