/*
 * Serializable wrapper whose single field, tools, carries a list of ApiTool entries.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class ToolsResponse(
    val tools: List<ApiTool>
)
