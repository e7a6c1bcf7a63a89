/*
 * Holds optional color values for the end-conversation menu; every color defaults to null when not
 * supplied.
 */
package zendesk.ui.android.conversation.endconversation

internal data class EndConversationMenuState(
    internal val textColor: Int? = null,
    internal val closeButtonColor: Int? = null,
    internal val backgroundColor: Int? = null,
    internal val buttonTextColor: Int? = null,
    internal val buttonBackgroundColor: Int? = null,
)
