/*
 * Reads download query rows by column name, giving the title column as the file path and the
 * status column as an integer.
 */
package zendesk.conversationkit.android.internal.downloads;

import android.database.Cursor;

public abstract class DefaultDownloadsServerKt {
    public static final String getFilePath(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("title"));
    }

    public static final int getStatus(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("status"));
    }

    public static final Integer readDownloadStatus(Cursor cursor) {
        // An empty cursor gives null rather than a status, and otherwise the first row's status is
        // returned.
        if (!cursor.moveToFirst()) {
            return null;
        }
        return Integer.valueOf(getStatus(cursor));
    }
}
