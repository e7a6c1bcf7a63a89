/*
 * IOException signalling that a transcript download ran past its time limit, with the given
 * conversation id in its message.
 */
package zendesk.conversationkit.android.internal.exception;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class TranscriptDownloadTimeoutException extends IOException {
    public TranscriptDownloadTimeoutException(final @NotNull String conversationId) {
        super("Transcript download timed out for conversation with id: " + conversationId);
    }
}
