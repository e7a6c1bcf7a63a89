package zendesk.android.events

/**
 * Details of the [EventName.ConversationExtensionOpened] event.
 */
public data class ConversationExtensionOpenedDetails(
    /** The ID of the conversation. */
    public val conversationId: String,
    /** The URL of the conversation extension. */
    public val url: String
)
