/*
 * Exception raised as an IOException when a transcript download fails, with the given conversation
 * id placed in its message.
 */
package zendesk.conversationkit.android.internal.exception;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class TranscriptDownloadFailedException extends IOException {
    public TranscriptDownloadFailedException(final @NotNull String conversationId) {
        super("Transcript download failed for conversation with id: " + conversationId);
    }
}
