/*
 * Runs each DownloadManager call on the injected IO dispatcher, so callers suspend instead of
 * blocking. The ID that downloadFile returns is the key that queryDownloadId and remove take
 * later.
 */
package zendesk.conversationkit.android.internal.downloads

import android.app.DownloadManager
import android.database.Cursor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DefaultDownloadManagerProxy(
    private val downloadManager: DownloadManager,
    private val requestFactory: DownloadManagerRequestFactory,
    private val ioDispatcher: CoroutineDispatcher
) : DownloadManagerProxy {
    override suspend fun downloadFile(request: DownloadRequest): Long {
        return withContext(ioDispatcher) {
            // The inner request shadows the parameter; the factory turns the app-level request
            // into a DownloadManager request.
            val request = requestFactory.create(request = request)
            return@withContext downloadManager.enqueue(request)
        }
    }

    override suspend fun queryDownloadId(downloadId: Long): Cursor {
        return withContext(ioDispatcher) {
            val request = DownloadManager.Query().setFilterById(downloadId)
            // The caller owns the returned Cursor and must close it.
            return@withContext downloadManager.query(request)
        }
    }

    override suspend fun remove(downloadId: Long) {
        withContext(ioDispatcher) {
            downloadManager.remove(downloadId)
        }
    }
}
