package zendesk.android.events

/**
 * Details of the [EventName.ProactiveMessageClicked] event.
 */
public data class ProactiveMessageClickedDetails(
    /** The ID of the proactive message. */
    public val proactiveMessageId: Int,

    /** The campaign ID of the proactive message. */
    public val campaignId: String
)
