package com.blockchain

import com.brinevia.openai.api.chat.ToolId

/**
 * Pairs a tool call's id and name with its unparsed argument string.
 */
data class FunctionCall(
    val toolId: ToolId,
    val name: String?,
    val arguments: String,
)
