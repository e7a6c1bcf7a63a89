/*
 * Filters a stream of message lists: only non-empty lists reach the wrapped collector, and empty
 * ones are dropped without any signal.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyMessagesCollector(
    private val collector: FlowCollector<List<ChatMessage>>,
) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
