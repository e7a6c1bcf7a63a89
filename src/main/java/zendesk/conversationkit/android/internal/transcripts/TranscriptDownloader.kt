/*
 * Starts conversation transcript downloads and exposes their outcomes. The factory builds a
 * request, which is handed to the downloads server with the conversation ID as its metadata. Every
 * result from the server is converted by the mapper.
 */
package zendesk.conversationkit.android.internal.transcripts

import kotlinx.coroutines.flow.map
import zendesk.conversationkit.android.internal.downloads.DownloadResultMapper
import zendesk.conversationkit.android.internal.downloads.DownloadsServer

internal class TranscriptDownloader(
    private val requestFactory: TranscriptRequestFactory,
    private val downloadsServer: DownloadsServer,
    private val mapper: DownloadResultMapper,
) {
    /**
     * Mapping a SharedFlow yields a cold flow, so each collector subscribes separately and the
     * mapper runs once per collector for every result.
     */
    val transcriptDownloads = downloadsServer
        .downloadResults
        .map {
            mapper.createResult(it)
        }

    suspend fun processDownloadTranscript(conversationId: String, authToken: String, appName: String) {
        val downloadRequest = requestFactory.create(appName, conversationId, authToken)
        downloadsServer.requestFileDownload(conversationId, downloadRequest)
    }
}
