/*
 * Contract for starting downloads and finding saved files. Each request carries caller metadata,
 * and outcomes are not returned by the call but published on the shared results flow.
 */
package zendesk.conversationkit.android.internal.downloads

import java.io.File
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.SharedFlow

internal interface DownloadsServer {
    val downloadResults: SharedFlow<DownloadResult>
    suspend fun requestFileDownload(metadata: Any?, request: DownloadRequest, timeout: Duration = DEFAULT_DOWNLOAD_START_TIMEOUT)
    suspend fun findFileInExternalStorage(destination: StorageDestination, path: String): File?

    companion object {
        // Default value of the timeout parameter of requestFileDownload, which is one minute.
        val DEFAULT_DOWNLOAD_START_TIMEOUT: Duration = 1.toDuration(DurationUnit.MINUTES)
    }
}
