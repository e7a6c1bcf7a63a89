/*
 * Runs each indexed function call through the service's tools service with fresh data and turns
 * every successful result into a tool-role chat message that keeps the call's index. It also
 * writes image urls into the shared mediaUrls list.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.core.Role
import com.blockchain.FunctionCall
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.getOrNull
import kotlinx.coroutines.flow.FlowCollector

internal class ToolResultCollector(
    private val collector: FlowCollector<Pair<Int, ChatMessage>>,
    private val blockchainService: OpenAiBlockchainService,
    private val mediaUrls: MutableList<String>,
) : FlowCollector<Pair<Int, FunctionCall>> {
    override suspend fun emit(value: Pair<Int, FunctionCall>) {
        val index = value.first
        val functionCall = value.second
        // A failed or null tool result ends this emission early, so that index produces no message
        // and nothing is sent downstream.
        val toolCallResult =
            blockchainService.toolsService.tool(
                functionCall.name.orEmpty(),
                functionCall.arguments,
                FreshnessStrategy.Fresh
            ).getOrNull() ?: return

        // image sections contribute their url to the collected media
        toolCallResult.ui?.let {
            if (it.type == "IMAGE") {
                it.url?.let { url ->
                    mediaUrls.add(url)
                }
            }
        }

        // toolCallId ties the reply to the call it answers.
        collector.emit(
            index to ChatMessage(
                role = Role.Tool,
                content = toolCallResult.content,
                toolCallId = functionCall.toolId
            )
        )
    }
}
