/*
 * Turns a DownloadResult into whatever result object the implementing mapper produces.
 */
package zendesk.conversationkit.android.internal.downloads;

public interface DownloadResultMapper {
    Object createResult(DownloadResult result);
}
