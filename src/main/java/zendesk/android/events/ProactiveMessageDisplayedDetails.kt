package zendesk.android.events

/**
 * Details of the [EventName.ProactiveMessageDisplayed] event.
 */
public data class ProactiveMessageDisplayedDetails(
    /** The ID of the proactive message. */
    public val proactiveMessageId: Int,

    /** The campaign ID of the proactive message. */
    public val campaignId: String
)
