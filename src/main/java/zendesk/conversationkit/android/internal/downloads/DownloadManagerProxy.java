/*
 * Declares suspend-style operations to start a download and to query or remove one by its long id.
 */
package zendesk.conversationkit.android.internal.downloads;

import kotlin.coroutines.Continuation;

public interface DownloadManagerProxy {
    Object downloadFile(DownloadRequest downloadRequest, Continuation continuation);

    Object queryDownloadId(long downloadId, Continuation continuation);

    Object remove(long downloadId, Continuation continuation);
}
