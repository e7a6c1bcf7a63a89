/*
 * Listens to a boolean flow and swaps the chat history service held by OpenAiBlockchainService,
 * looking up the chosen AiChatHistoryService in the Koin payload scope on each emission.
 */
package piuk.blockchain.android.ai

import com.blockchain.AiChatHistoryService
import com.blockchain.koin.aiHistoryService
import com.blockchain.koin.payloadScope
import com.blockchain.koin.privacyModeAiModeHistory
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryServiceCollector(
    private val blockchainService: OpenAiBlockchainService,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each emission replaces historyServices' value: true selects the privacyModeAiModeHistory
        // binding, false selects aiHistoryService.
        blockchainService.historyServices.value =
            if (!value) {
                // The lookup runs on every emission, so repeating the same value still reassigns
                // historyServices.
                payloadScope.get<AiChatHistoryService>(aiHistoryService)
            } else {
                payloadScope.get<AiChatHistoryService>(privacyModeAiModeHistory)
            }
    }
}
