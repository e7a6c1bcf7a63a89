/*
 * Serializable tool result pairing string content with a UiSection that may be null.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class ToolResponse(
    val content: String,
    val ui: UiSection?
)
