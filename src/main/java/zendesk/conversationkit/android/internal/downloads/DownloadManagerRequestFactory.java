/*
 * Builds an Android DownloadManager request from a DownloadRequest by applying the URL, allowed
 * network types, notification visibility, title, destination, an optional MIME type and the
 * headers.
 */
package zendesk.conversationkit.android.internal.downloads;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

public final class DownloadManagerRequestFactory {
    public final Context context;

    public DownloadManagerRequestFactory(Context context) {
        this.context = context;
    }

    public final DownloadManager.Request create(DownloadRequest downloadRequest) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadRequest.getUrl())).setAllowedNetworkTypes(downloadRequest.getNetworkTypes()).setNotificationVisibility(downloadRequest.getNotificationVisibility()).setTitle(downloadRequest.getFileName());
        // The directory name is resolved before the storage branch because both destinations use
        // it, while only app external storage also needs the context.
        String androidDirectory = DirectoryTypeKt.toAndroidDirectory(downloadRequest.getStorageDestination().getDirectoryType());
        switch (downloadRequest.getStorageDestination().getStorage()) {
            case APPLICATION_EXTERNAL_STORAGE:
                request.setDestinationInExternalFilesDir(this.context, androidDirectory, downloadRequest.getFileName());
                break;
            case PUBLIC_EXTERNAL_STORAGE:
                request.setDestinationInExternalPublicDir(androidDirectory, downloadRequest.getFileName());
                break;
            default:
                // A storage value outside the two cases throws before the MIME type and headers
                // are applied.
                throw new NoWhenBranchMatchedException();
        }
        String mimeType = downloadRequest.getMimeType();
        // A null MIME type leaves the request's type unset rather than passing null.
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        // Each header entry is added in map iteration order, and an empty map adds none.
        for (Map.Entry<String, String> entry : downloadRequest.getHeaders().entrySet()) {
            request.addRequestHeader(entry.getKey(), entry.getValue());
        }
        return request;
    }
}
