/*
 * Rebuilds streamed tool calls into a map owned by the caller and keyed by tool-call index.
 * Argument fragments that arrive across many chunks are joined, so each entry holds the complete
 * call once streaming is done.
 */
package piuk.blockchain.android.ai

import com.blockchain.ChatCompletionStreamData
import com.blockchain.FunctionCall

internal class ToolCallChunkHandler(
    private val functionCalls: MutableMap<Int, FunctionCall>
) {
    suspend operator fun invoke(chunk: ChatCompletionStreamData.CompletionChunk) {
        chunk.chatCompletionChunk.choices.firstOrNull()?.delta?.toolCalls?.let { toolCalls ->
            toolCalls.forEach { toolCall ->

                val index = toolCall.index
                val function = toolCall.function
                val toolCallId = toolCall.id

                // An entry is opened only by a fragment that carries both an id and a function. A
                // later fragment that has both for the same index keeps the existing id and name.
                if (function != null && toolCallId != null) {
                    if (functionCalls[index] == null) {
                        functionCalls[index] = FunctionCall(
                            toolId = toolCallId,
                            name = function.nameOrNull,
                            arguments = ""
                        )
                    }
                }

                // Arguments are appended in arrival order. For example, fragments {"a": and 1} at
                // index 0 give {"a":1}. Fragments for an index with no entry are dropped.
                val arguments = toolCall.function?.argumentsOrNull.orEmpty()

                functionCalls[index]?.let {
                    functionCalls[index] = it.copy(
                        arguments = it.arguments + arguments
                    )
                }
            }
        }
    }
}
