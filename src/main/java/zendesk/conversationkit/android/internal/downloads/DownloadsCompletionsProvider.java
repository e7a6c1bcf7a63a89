/*
 * Exposes a shared flow that carries the results of completed downloads.
 */
package zendesk.conversationkit.android.internal.downloads;

import kotlinx.coroutines.flow.SharedFlow;

public interface DownloadsCompletionsProvider {
    SharedFlow<DownloadResult> getDownloadsCompletions();
}
