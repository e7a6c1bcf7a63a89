/*
 * Holds one conversation ID as an immutable record compared by value.
 */
package zendesk.android.events

public data class ConversationWithAgentRequestedDetails(
    public val conversationId: String
)
