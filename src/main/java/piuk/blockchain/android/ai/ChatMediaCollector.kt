/*
 * Adapts a string collector so that each emitted string is wrapped in a ChatMedia item and passed
 * on to the wrapped collector, one for one.
 */
package piuk.blockchain.android.ai

import com.blockchain.ChatCompletionStreamData
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMediaCollector(
    private val collector: FlowCollector<ChatCompletionStreamData.ChatMedia>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(
            ChatCompletionStreamData.ChatMedia(
                value
            )
        )
    }
}
