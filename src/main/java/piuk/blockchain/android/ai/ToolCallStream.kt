/*
 * Builds the stream that follows tool calls. The caller's media flow is emitted in full first.
 * Then a streamed completion over the current chat history is forwarded as CompletionChunk values,
 * with the tools offered and the model left to decide whether to call them.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatCompletionRequest
import com.aallam.openai.api.chat.Tool
import com.aallam.openai.api.chat.ToolChoice
import com.aallam.openai.api.model.ModelId
import com.blockchain.ChatCompletionStreamData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the media first, then streams a new completion over the chat history with the tools enabled.
internal suspend fun FlowCollector<ChatCompletionStreamData>.streamToolCall(
    mediaFlow: Flow<ChatCompletionStreamData.ChatMedia>,
    service: OpenAiBlockchainService,
    modelId: String,
    tools: List<Tool>
) {
    // This returns only after the media flow completes, so all media comes before any chunk.
    emitAll(
        mediaFlow
    )
    emitAll(
        ChatChunkFlow(
            service.openAI.chatCompletions(
                request = ChatCompletionRequest(
                    ModelId(
                        modelId
                    ),
                    service.chatHistory.value.historyContentMessages(),
                    tools=tools,
                    toolChoice = ToolChoice.Auto
                )
            )
        )
    )
}
