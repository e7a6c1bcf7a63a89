/*
 * FileNotFoundException raised when a downloaded transcript file cannot be found, with the given
 * conversation id carried in its message.
 */
package zendesk.conversationkit.android.internal.exception;

import java.io.FileNotFoundException;

import org.jetbrains.annotations.NotNull;

public final class TranscriptDownloadFileNotFoundException extends FileNotFoundException {
    public TranscriptDownloadFileNotFoundException(final @NotNull String conversationId) {
        super("Downloaded transcript file not found for conversation with id: " + conversationId);
    }
}
