/*
 * Turns a stream of raw chat completion chunks into a stream of CompletionChunk wrappers by
 * collecting the source through ChatCompletionChunkCollector.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatCompletionChunk
import com.blockchain.ChatCompletionStreamData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatCompletionChunkFlow(private val sourceFlow: Flow<ChatCompletionChunk>) :
    Flow<ChatCompletionStreamData.CompletionChunk> {

    override suspend fun collect(collector: FlowCollector<ChatCompletionStreamData.CompletionChunk>) {
        // The source is collected only when this flow is collected, and again for each separate
        // collector.
        sourceFlow.collect(ChatCompletionChunkCollector(collector))
    }
}
