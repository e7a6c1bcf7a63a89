/*
 * Assembles the download request for a conversation transcript. It takes a file name stamped with
 * the current time, a transcript endpoint URL under the base URL, and the auth token as the
 * Authorization header. The file is saved to the public Downloads directory, and a notification
 * shows during the download and stays after it completes.
 */
package zendesk.conversationkit.android.internal.transcripts

import android.app.DownloadManager
import androidx.annotation.VisibleForTesting
import java.util.Date
import zendesk.conversationkit.android.internal.downloads.DirectoryType
import zendesk.conversationkit.android.internal.downloads.DownloadRequest
import zendesk.conversationkit.android.internal.downloads.Storage
import zendesk.conversationkit.android.internal.downloads.StorageDestination

internal class TranscriptRequestFactory(
    private val baseUrl: String,
    private val filenameProvider: TranscriptFilenameProvider,
) {
    fun create(appName: String, conversationId: String, authToken: String): DownloadRequest {
        // The timestamp is taken when each request is created, so requests made within the same
        // minute get the same file name.
        val filename = filenameProvider.createTranscriptFilename(Date(System.currentTimeMillis()), appName = appName)
        val url = createTranscriptDownloadUrl(baseUrl, conversationId)
        // The token is sent exactly as passed in, and no scheme prefix is added here.
        val headers = mapOf("Authorization" to authToken)
        val storageDestination = StorageDestination(Storage.PUBLIC_EXTERNAL_STORAGE, DirectoryType.DOWNLOADS)
        return DownloadRequest(
            url = url,
            fileName = filename,
            headers = headers,
            mimeType = null,
            notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
            storageDestination = storageDestination,
        )
    }

    /**
     * For base URL B and conversation "c1", the default count gives
     * "B/api/services/end_user_connector/conversations/c1/transcript/download?message_count=500".
     * A base URL ending in a slash would produce a double slash.
     */
    @VisibleForTesting
    fun createTranscriptDownloadUrl(baseUrl: String, conversationId: String, messageCount: Int = 500) =
        "$baseUrl$TRANSCRIPT_ENDPOINT_TEMPLATE/$conversationId$TRANSCRIPT_DOWNLOAD_PATH?$MESSAGE_COUNT_QUERY_PARAM=$messageCount"

    private companion object {
        const val TRANSCRIPT_ENDPOINT_TEMPLATE = "/api/services/end_user_connector/conversations"
        const val TRANSCRIPT_DOWNLOAD_PATH = "/transcript/download"
        const val MESSAGE_COUNT_QUERY_PARAM = "message_count"
    }
}
