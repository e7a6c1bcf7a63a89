/*
 * Identifies a downloaded attachment by its file name, message and conversation.
 */
package zendesk.conversationkit.android.internal.attachments

internal data class AttachmentDownloadRequestMetadata(
    val fileName: String,
    val messageId: String,
    val conversationId: String
)
