/*
 * Turns the system's download-complete broadcasts into a flow of download IDs, which collectors
 * can match against IDs from enqueued downloads. Calls to register and unregister are paired with
 * a context. The flag stops register from adding this receiver twice and stops unregister from
 * removing one that was never added.
 */
package zendesk.conversationkit.android.internal.downloads

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import zendesk.logger.Logger

internal class DefaultDownloadsReceiver(
    private val coroutineScope: CoroutineScope
) : BroadcastReceiver(), DownloadsReceiver {

    /**
     * Only register and unregister change this flag; if unregistering throws, it stays true.
     */
    private var isReceiverRegistered: Boolean = false
    private val _downloadsCompletions = MutableSharedFlow<Long>()
    override val downloadsCompletions = _downloadsCompletions.asSharedFlow()

    override fun onReceive(
        context: Context,
        intent: Intent?
    ) {
        intent?.let {
            // A broadcast without the ID extra emits -1.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // With no replay or buffer, emit waits until every active collector takes the ID and
            // drops it when none is collecting; launching keeps onReceive from waiting.
            coroutineScope.launch {
                _downloadsCompletions.emit(downloadId)
            }
        }
    }

    override fun register(context: Context) {
        if (!isReceiverRegistered) {
            ContextCompat.registerReceiver(
                context,
                this,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_EXPORTED
            )
            isReceiverRegistered = true
        }
    }

    override fun unregister(context: Context) {
        if (isReceiverRegistered) {
            try {
                context.unregisterReceiver(this)
                isReceiverRegistered = false
            } catch (exception: IllegalArgumentException) {
                Logger.e(TAG, "Failed to unregister AttachmentsDownloadReceiver", exception)
            }
        }
    }

    companion object {
        private const val TAG = "AttachmentsDownloadReceiver"
    }
}
