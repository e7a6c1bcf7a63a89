/*
 * Presents a message-list flow with its empty lists removed by sending each collection of the
 * source through NonEmptyMessagesCollector.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyMessagesFlow(
    private val flow: Flow<List<ChatMessage>>,
) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        flow.collect(NonEmptyMessagesCollector(collector))
    }
}
