/*
 * A download-completion source that is registered and unregistered against a Context.
 */
package zendesk.conversationkit.android.internal.downloads;

import android.content.Context;

public interface DownloadsReceiver extends DownloadsCompletionsProvider {
    void register(Context context);

    void unregister(Context context);
}
