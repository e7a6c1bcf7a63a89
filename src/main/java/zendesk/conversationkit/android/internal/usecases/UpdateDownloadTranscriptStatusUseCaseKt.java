/*
 * Maps a transcript failure reason to an IOException subtype that carries the conversation id, so
 * callers can surface each failure kind as a distinct exception. The timeout, failed and
 * file-not-found reasons map one-to-one onto the three exception classes.
 */
package zendesk.conversationkit.android.internal.usecases;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import zendesk.conversationkit.android.internal.exception.TranscriptDownloadFailedException;
import zendesk.conversationkit.android.internal.exception.TranscriptDownloadFileNotFoundException;
import zendesk.conversationkit.android.internal.exception.TranscriptDownloadTimeoutException;
import zendesk.conversationkit.android.internal.transcripts.TranscriptDownloadResult;

public abstract class UpdateDownloadTranscriptStatusUseCaseKt {

    @NotNull
    public static final IOException toException(final @NotNull TranscriptDownloadResult.Failure.Reason failureReason, final @NotNull String conversationId) {
        switch (failureReason) {
            case DOWNLOAD_TIMEOUT:
                return new TranscriptDownloadTimeoutException(conversationId);
            case DOWNLOAD_FAILED:
                return new TranscriptDownloadFailedException(conversationId);
            case DOWNLOADED_FILE_NOT_FOUND:
                return new TranscriptDownloadFileNotFoundException(conversationId);
        }
        // Reached only for a reason without a case; in the handled cases the exception is
        // returned, not thrown, so the caller decides how to raise it.
        throw new NoWhenBranchMatchedException();
    }
}
