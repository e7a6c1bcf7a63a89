/*
 * Looks up a file by name inside a storage destination and returns its result through a
 * Continuation.
 */
package zendesk.conversationkit.android.internal.downloads;

import kotlin.coroutines.Continuation;

public interface ExternalFilesStorage {
    Object findFile(StorageDestination storageDestination, String fileName, Continuation continuation);
}
