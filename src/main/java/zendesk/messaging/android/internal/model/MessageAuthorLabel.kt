/*
 * Labels a message author by display name, marking whether that author is AI or not.
 */
package zendesk.messaging.android.internal.model

internal sealed class MessageAuthorLabel {
    data class AiLabel(val authorDisplayName: String) : MessageAuthorLabel()

    data class NonAiLabel(val authorDisplayName: String) : MessageAuthorLabel()
}
