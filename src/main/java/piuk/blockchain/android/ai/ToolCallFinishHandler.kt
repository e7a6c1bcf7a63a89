/*
 * Acts on the chunk whose first choice finishes with reason ToolCalls. It appends the assembled
 * tool calls and the accumulated reasoning to the service's chat history, then returns a flow that
 * emits that chunk followed by the service's tool-call results. Any other chunk passes through
 * unchanged as a one-element flow. It reads the function-call map and reasoning builder filled by
 * ToolCallChunkHandler and ChunkTextAccumulator, so those must have handled every earlier chunk
 * before this runs.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.chat.FunctionTool
import com.aallam.openai.api.chat.TextContent
import com.aallam.openai.api.chat.Tool
import com.aallam.openai.api.chat.ToolCall
import com.aallam.openai.api.chat.ToolType
import com.aallam.openai.api.core.FinishReason
import com.aallam.openai.api.core.Parameters
import com.aallam.openai.api.core.Role
import com.aallam.openai.api.model.ModelId
import com.blockchain.AiModel
import com.blockchain.ChatCompletionStreamData
import com.blockchain.FunctionCall
import com.blockchain.api.ai.ApiTool

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

internal class ToolCallFinishHandler(
    private val functionCalls: MutableMap<Int, FunctionCall>,
    private val service: OpenAiBlockchainService,
    private val reasoningBuilder: StringBuilder,
    private val model: AiModel,
    private val tools: List<ApiTool>
) {
    /**
     * Returns a Flow so that one input chunk can expand into the chunk plus the tool results.
     */
    suspend operator fun invoke(chunk: ChatCompletionStreamData.CompletionChunk): Flow<ChatCompletionStreamData> {
        val finishReason = chunk.chatCompletionChunk.choices.firstOrNull()?.finishReason
        return if (finishReason == FinishReason.ToolCalls) {
            // Two assistant messages are appended to the history: first one that carries the tool
            // calls with empty content, then one that holds the reasoning text.
            service.chatHistory.value = service.chatHistory.value + ChatMessage(
                role = Role.Assistant,
                content = "",
                toolCalls = functionCalls.values.toList().map {
                    ToolCall.Function(
                        id = it.toolId,
                        function = com.aallam.openai.api.chat.FunctionCall(
                            nameOrNull = it.name,
                            argumentsOrNull = it.arguments
                        )
                    )
                }
            ) + ChatMessage(
                role = Role.Assistant,
                messageContent = TextContent(reasoningBuilder.toString())
            )

            // Clearing the builder here keeps this round's reasoning from being added again the
            // next time a tool call finishes.
            reasoningBuilder.clear()

            flow {
                // The finishing chunk is emitted first, followed by the tool call results
                emit(chunk)
                // handleToolCall runs only when the returned flow is collected, not when invoke
                // returns.
                emitAll(
                    service.handleToolCall(
                        ModelId(model.id),
                        tools.map {
                            // Each ApiTool is converted into the client library's Tool type, so
                            // the same tool list is passed to handleToolCall.
                            Tool(
                                type = ToolType(it.type),
                                function = FunctionTool(
                                    name = it.function.name,
                                    parameters = Parameters(it.function.parameters),
                                    description = it.function.description
                                )
                            )
                        },
                        functionCalls
                    )
                )
            }
        } else {
            // A chunk with any other finish reason, or none, leaves the history, the builder and
            // the map untouched.
            flowOf(chunk)
        }
    }
}
