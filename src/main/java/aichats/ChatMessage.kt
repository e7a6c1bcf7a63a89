package aichats

/**
 * A row of the chatMessage table: one message of a session, stored as JSON, with the index the
 * caller gave it.
 */
data class ChatMessage(
    val id: Long,
    val session_id: String,
    val chatMessage: String,
    val timestamp: Long,
    val indx: Int,
)
