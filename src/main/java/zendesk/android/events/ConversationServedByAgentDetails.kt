package zendesk.android.events

/**
 * Details of the [EventName.ConversationServedByAgent] event.
 */
public data class ConversationServedByAgentDetails(
    /** The name of the agent. */
    public val agentDisplayName: String,

    /** The ID of the agent. */
    public val agentId: String,

    /** The source of the message from the agent. */
    public val agentMessageSource: AgentMessageSource,

    /** The ID of the conversation. */
    public val conversationId: String
)
