/*
 * Adapts a downstream collector of CompletionChunk wrappers so it can take raw ChatCompletionChunk
 * values, wrapping each one as it arrives.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatCompletionChunk
import com.blockchain.ChatCompletionStreamData

import kotlinx.coroutines.flow.FlowCollector

internal class ChatCompletionChunkCollector(
    private val collector: FlowCollector<ChatCompletionStreamData.CompletionChunk>
) : FlowCollector<ChatCompletionChunk> {
    /**
     * Nothing is filtered, so each incoming chunk is forwarded once and in order.
     */
    override suspend fun emit(value: ChatCompletionChunk) {
        collector.emit(
            ChatCompletionStreamData.CompletionChunk(value)
        )
    }
}
