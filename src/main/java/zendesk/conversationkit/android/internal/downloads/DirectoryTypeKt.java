/*
 * Maps each DirectoryType constant to the matching standard directory name from Environment, which
 * is used as a download folder.
 */
package zendesk.conversationkit.android.internal.downloads;

import android.os.Environment;

import kotlin.NoWhenBranchMatchedException;

public abstract class DirectoryTypeKt {
    public static final String toAndroidDirectory(DirectoryType directoryType) {
        switch (directoryType) {
            case DOWNLOADS:
                String DIRECTORY_DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;
                return DIRECTORY_DOWNLOADS;
            case DOCUMENTS:
                String DIRECTORY_DOCUMENTS = Environment.DIRECTORY_DOCUMENTS;
                return DIRECTORY_DOCUMENTS;
            // A constant other than DOWNLOADS or DOCUMENTS throws here, and a null argument fails
            // earlier when the switch reads it.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
