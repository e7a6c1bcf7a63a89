/*
 * Pairs a submitted download request with the caller metadata given alongside it.
 */
package zendesk.conversationkit.android.internal.downloads

internal data class PerformedRequest(
    val metadata: Any?,
    val request: DownloadRequest,
)
