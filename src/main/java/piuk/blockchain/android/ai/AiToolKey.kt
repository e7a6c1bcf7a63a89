/*
 * Data holder that pairs a tool name with its parameter string.
 */
package piuk.blockchain.android.ai

data class AiToolKey(
    val name: String,
    val params: String
)
