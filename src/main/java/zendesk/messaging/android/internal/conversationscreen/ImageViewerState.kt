/*
 * Image viewer state: the theme, DEFAULT unless replaced, plus an authorization token that starts
 * null.
 */
package zendesk.messaging.android.internal.conversationscreen

import zendesk.messaging.android.internal.model.MessagingTheme

internal data class ImageViewerState(
    val messagingTheme: MessagingTheme = MessagingTheme.DEFAULT,
    val authorizationToken: String? = null
)
