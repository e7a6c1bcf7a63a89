package com.blockchain

import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome

/**
 * Runs a model's tool by name with its JSON arguments.
 */
interface ToolsService {
    suspend fun tool(
        name: String,
        arguments: String,
        freshnessStrategy: FreshnessStrategy,
    ): Outcome<Exception, ToolCall>
}

/**
 * A tool's answer: the text handed back to the model, and what the app may show of it.
 */
data class ToolCall(
    val content: String,
    val ui: UiSection?
)

data class UiSection(
    val type: String,
    val url: String?,
    val pages: List<UiPage>?
)

data class UiPage(
    val url: String,
    val title: String
)
