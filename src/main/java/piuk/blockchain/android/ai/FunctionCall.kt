/*
 * Holds one tool call's id, optional name and raw argument text.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ToolId

/**
 * The private constructor can only be called from inside this class.
 */
internal data class FunctionCall private constructor(
    val toolId: ToolId,
    val name: String?,
    val arguments: String
)
