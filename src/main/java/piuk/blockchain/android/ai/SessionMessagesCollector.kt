/*
 * Saves each emitted message list into the history session identified by the service's current
 * sessionId.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatMessage
import com.blockchain.HistoryChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class SessionMessagesCollector(
    private val blockchainService: OpenAiBlockchainService,
) : FlowCollector<List<ChatMessage>> {
    override suspend fun emit(value: List<ChatMessage>) {
        with(blockchainService) {
            // An empty list makes first() throw here, and null content is passed as an empty
            // string.
            historyService().createSessionIfNotCreated(sessionId, value.first().content.orEmpty())
            // Indices restart at zero for each emitted list.
            historyService().addMessagesToSession(
                value.mapIndexed { index, message ->
                    HistoryChatMessage(message, index)
                },
                sessionId
            )
        }
    }
}
