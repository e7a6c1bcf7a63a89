/*
 * Describes one download: the source URL, target file name and destination, notification
 * visibility, an optional MIME type, extra headers, and allowed network types, which default to
 * both Wi-Fi and mobile.
 */
package zendesk.conversationkit.android.internal.downloads

import android.app.DownloadManager

internal data class DownloadRequest(
    val url: String,
    val fileName: String,
    val notificationVisibility: Int,
    val storageDestination: StorageDestination,
    val mimeType: String? = null,
    val headers: Map<String, String> = mapOf(),
    val networkTypes: Int = DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE,
)
