/*
 * Holds the ActivityMessageState that ActivityMessageView applies on each render.
 */
package zendesk.ui.android.conversation.activitymessage

class ActivityMessageRendering(
    val state: ActivityMessageState = ActivityMessageState(),
)
