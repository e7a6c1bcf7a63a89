/*
 * Finds a file that has already been saved to external storage. The lookup runs on the given IO
 * dispatcher. It picks the base directory from the destination's storage kind and its converted
 * directory type, then resolves the relative path against that directory.
 */
package zendesk.conversationkit.android.internal.downloads

import android.content.Context
import android.os.Environment
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DefaultExternalFilesStorage(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : ExternalFilesStorage {
    override suspend fun findFile(destination: StorageDestination, path: String): File? {
        return withContext(ioDispatcher) {
            val androidDirType = destination.directoryType.toAndroidDirectory()
            val directory = when (destination.storage) {
                Storage.APPLICATION_EXTERNAL_STORAGE -> context.getExternalFilesDir(androidDirType)
                Storage.PUBLIC_EXTERNAL_STORAGE -> @Suppress("DEPRECATION") Environment.getExternalStoragePublicDirectory(androidDirType)
            }
            // Returns null instead of a File when nothing exists at the resolved path, so callers
            // can tell a missing file from a found one.
            File(directory, path).takeIf { it.exists() }
        }
    }
}
