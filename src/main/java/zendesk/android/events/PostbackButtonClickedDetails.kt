/*
 * Holds a conversation ID and an action name, compared by value.
 */
package zendesk.android.events

public data class PostbackButtonClickedDetails(
    public val conversationId: String,
    public val actionName: String,
)
