/*
 * Presents a string flow as a flow of ChatMedia items by collecting the source through a new
 * ChatMediaCollector on every collect call.
 */
package piuk.blockchain.android.ai

import com.blockchain.ChatCompletionStreamData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMediaFlow(
    private val flow: Flow<String>,
) : Flow<ChatCompletionStreamData.ChatMedia> {
    override suspend fun collect(collector: FlowCollector<ChatCompletionStreamData.ChatMedia>) {
        flow.collect(ChatMediaCollector(collector))
    }
}
