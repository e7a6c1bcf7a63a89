package zendesk.android.events

/**
 * Details of the [EventName.MetadataFailure] event.
 */
public data class MetadataFailureDetails(
    /** The ID of the conversation. */
    public val conversationId: String?,

    /** The reason why conversation metadata failed to send. */
    public val reason: String
)
