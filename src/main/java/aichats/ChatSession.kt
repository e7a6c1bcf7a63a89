package aichats

/**
 * A row of the chatSession table.
 */
data class ChatSession(
    val id: String,
    val title: String,
    val created_at: Long,
)
