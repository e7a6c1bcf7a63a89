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
        // Each emission replaces historyService: true selects the privacyModeAiModeHistory
        // binding, false selects aiHistoryService.
        blockchainService.historyService =
            if (!value) {
                payloadScope.get<AiChatHistoryService>(aiHistoryService)
            } else {
                payloadScope.get<AiChatHistoryService>(privacyModeAiModeHistory)
            }
    }
}
