package zendesk.android.events

/**
 * Details of the [EventName.MetadataSuccess] event.
 */
public data class MetadataSuccessDetails(
    /** The ID of the conversation. */
    public val conversationId: String?
)
