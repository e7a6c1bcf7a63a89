package com.blockchain

import com.aallam.openai.api.chat.ToolId

/**
 * Pairs a tool id with an optional name and an arguments string.
 */
data class FunctionCall(
    val toolId: ToolId,
    val name: String?,
    val arguments: String,
)
