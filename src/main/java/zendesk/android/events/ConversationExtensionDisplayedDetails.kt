package zendesk.android.events

/**
 * Details of the [EventName.ConversationExtensionDisplayed] event.
 */
public data class ConversationExtensionDisplayedDetails(
    /** The ID of the conversation. */
    public val conversationId: String,
    /** The URL of the conversation extension. */
    public val url: String
)
