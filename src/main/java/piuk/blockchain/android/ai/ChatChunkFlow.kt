/*
 * Turns a flow of raw completion chunks into a flow of CompletionChunk values by collecting the
 * source through a ChatChunkCollector.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatCompletionChunk
import com.blockchain.ChatCompletionStreamData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatChunkFlow(private val source: Flow<ChatCompletionChunk>) : Flow<ChatCompletionStreamData.CompletionChunk>{
    override suspend fun collect(collector: FlowCollector<ChatCompletionStreamData.CompletionChunk>) {
        // Each collect call collects the source again, and nothing is cached between collectors.
        source.collect(ChatChunkCollector(collector))
    }
}
