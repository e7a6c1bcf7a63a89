/*
 * Tracks file downloads started through a download manager proxy and turns them into results.
 * requestFileDownload starts a download, records it by its id and schedules a check that cancels
 * it if it has not started in time. Completion ids and cancelled ids are merged into one stream.
 * Each id is matched once against the recorded requests, and the download's cursor is read into a
 * success with a file or a failure reason. Both paths share the request map under one mutex.
 */
package zendesk.conversationkit.android.internal.downloads

import android.app.DownloadManager.STATUS_RUNNING
import android.app.DownloadManager.STATUS_SUCCESSFUL
import android.database.Cursor
import java.io.File
import kotlin.io.use
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import zendesk.conversationkit.android.internal.downloads.DownloadResult.Outcome.Failure
import zendesk.conversationkit.android.internal.downloads.DownloadResult.Outcome.Success

internal class DefaultDownloadsServer(
    private val downloadManagerProxy: DownloadManagerProxy,
    downloadsCompletionsProvider: DownloadsCompletionsProvider,
    private val coroutineScope: CoroutineScope,
    private val externalFilesStorage: ExternalFilesStorage
) : DownloadsServer {

    /**
     * Guards performedRequests, which the result stream and requestFileDownload both change from
     * separate coroutines.
     */
    private val requestsLock = Mutex()
    private val performedRequests = mutableMapOf<Long, PerformedRequest>()
    private val cancelledRequests = MutableSharedFlow<Long>()
    override val downloadResults: SharedFlow<DownloadResult> =
        merge(downloadsCompletionsProvider.downloadsCompletions, cancelledRequests).mapNotNull { downloadId ->
            val request = requestsLock.withLock {
                // Lookup and removal happen together under the lock, so an id reported twice
                // (cancelled, then completed) yields only one result; unknown ids become null and
                // are dropped.
                performedRequests[downloadId]?.also {
                    performedRequests.remove(downloadId)
                }
            } ?: return@mapNotNull null
            val outcome = downloadManagerProxy.queryDownloadId(downloadId).use { cursor ->
                getResult(cursor, request.request.storageDestination)
            }
            DownloadResult(request.metadata, outcome)
        }.shareIn(
            scope = coroutineScope,
            started = SharingStarted.Lazily
        )

    override suspend fun requestFileDownload(
        identifier: Any?,
        request: DownloadRequest,
        downloadStartTimeout: Duration
    ) {
        // The download is started and recorded inside the lock, so a completion for this id that
        // arrives at once waits for the entry instead of being dropped.
        val downloadId = requestsLock.withLock {
            downloadManagerProxy.downloadFile(request).also {
                performedRequests[it] = PerformedRequest(identifier, request)
            }
        }
        coroutineScope.launch {
            cancelIfNotStarted(downloadId, downloadStartTimeout)
        }
    }

    override suspend fun findFileInExternalStorage(
        destination: StorageDestination,
        filePath: String
    ): File? = externalFilesStorage.findFile(destination, filePath)

    // Removes the download and reports it as cancelled when it is neither running nor finished after the timeout.
    private suspend fun cancelIfNotStarted(
        downloadId: Long,
        downloadStartTimeout: Duration
    ) {
        delay(downloadStartTimeout)
        val status = downloadManagerProxy.queryDownloadId(downloadId).use { cursor ->
            cursor.readDownloadStatus()
        } ?: return
        // A pending, paused or failed download counts as not started.
        if (status in setOf(STATUS_SUCCESSFUL, STATUS_RUNNING)) {
            return
        }
        downloadManagerProxy.remove(downloadId)
        // The id goes through downloadResults, where getResult turns it into a failure.
        cancelledRequests.emit(downloadId)
    }

    suspend fun getResult(
        cursor: Cursor,
        destination: StorageDestination
    ): DownloadResult.Outcome {
        // An empty cursor, as after a removal, is reported as a timeout.
        if (!cursor.moveToFirst()) {
            return Failure(Failure.Reason.DOWNLOAD_TIMEOUT)
        }
        if (cursor.getStatus() != STATUS_SUCCESSFUL) {
            return Failure(Failure.Reason.DOWNLOAD_FAILED)
        }
        val filePath = cursor.getFilePath()
        // The path read from the cursor is resolved in the destination storage; if no file is
        // found, that is its own failure reason.
        val file = externalFilesStorage.findFile(destination, filePath)
        return if (file != null) Success(file) else Failure(Failure.Reason.DOWNLOADED_FILE_NOT_FOUND)
    }
}
