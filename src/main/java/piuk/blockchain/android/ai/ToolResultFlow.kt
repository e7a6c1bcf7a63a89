/*
 * Maps a flow of indexed function calls to indexed tool messages by collecting the source through
 * a new ToolResultCollector for each collector. Every collection appends to the same mediaUrls
 * list given at construction.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatMessage
import com.blockchain.FunctionCall
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ToolResultFlow(
    private val flow: Flow<Pair<Int, FunctionCall>>,
    private val blockchainService: OpenAiBlockchainService,
    private val mediaUrls: MutableList<String>,
) : Flow<Pair<Int, ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, ChatMessage>>) {
        flow.collect(ToolResultCollector(collector, blockchainService, mediaUrls))
    }
}
