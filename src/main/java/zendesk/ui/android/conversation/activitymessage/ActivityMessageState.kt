/*
 * Text and color for an activity message; textColor 0 means the default color.
 */
package zendesk.ui.android.conversation.activitymessage

data class ActivityMessageState(
    internal val text: String = "",
    internal val textColor: Int = 0,
)
