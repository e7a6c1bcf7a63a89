/*
 * Static helpers that translate the download layer's result types into transcript result types.
 * toTranscriptDownloadResult reads the outcome, keeps the file on success and sends a failure's
 * reason through toTranscriptFailureReason. That method pairs each of the three download reasons
 * with the transcript reason of the same name.
 */
package zendesk.conversationkit.android.internal.transcripts;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import zendesk.conversationkit.android.internal.downloads.DownloadResult;

public abstract class TranscriptDownloadResultMapperKt {

    @NotNull
    public static final TranscriptDownloadResult toTranscriptDownloadResult(final @NotNull DownloadResult downloadResult) {
        DownloadResult.Outcome outcome = downloadResult.getOutcome();
        if (outcome instanceof DownloadResult.Outcome.Success) {
            return new TranscriptDownloadResult.Success(((DownloadResult.Outcome.Success)downloadResult.getOutcome()).getFile());
        } else if (outcome instanceof DownloadResult.Outcome.Failure) {
            return new TranscriptDownloadResult.Failure(toTranscriptFailureReason(((DownloadResult.Outcome.Failure)downloadResult.getOutcome()).getReason()));
        }
        // Reached only when the outcome is neither Success nor Failure, including null, and ends
        // in NoWhenBranchMatchedException.
        throw new NoWhenBranchMatchedException();
    }

    @NotNull
    public static final TranscriptDownloadResult.Failure.Reason toTranscriptFailureReason(final @NotNull DownloadResult.Outcome.Failure.Reason reason) {
        switch (reason) {
            case DOWNLOAD_TIMEOUT:
                return TranscriptDownloadResult.Failure.Reason.DOWNLOAD_TIMEOUT;
            case DOWNLOAD_FAILED:
                return TranscriptDownloadResult.Failure.Reason.DOWNLOAD_FAILED;
            case DOWNLOADED_FILE_NOT_FOUND:
                return TranscriptDownloadResult.Failure.Reason.DOWNLOADED_FILE_NOT_FOUND;
        }
        // Any enum constant without a case falls through to this throw, while a null reason fails
        // earlier in the switch with NullPointerException.
        throw new NoWhenBranchMatchedException();
    }
}
