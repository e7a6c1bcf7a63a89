/*
 * Turns a generic download result into an action that updates transcript download status, pairing
 * the mapped outcome with the result's metadata.
 */
package zendesk.conversationkit.android.internal.transcripts;

import org.jetbrains.annotations.NotNull;

import zendesk.conversationkit.android.internal.Action;
import zendesk.conversationkit.android.internal.downloads.DownloadResult;
import zendesk.conversationkit.android.internal.downloads.DownloadResultMapper;

public final class TranscriptDownloadResultMapper implements DownloadResultMapper {

    @Override
    public Action.UpdateTranscriptDownloadStatusAction createResult(final @NotNull DownloadResult result) {
        TranscriptDownloadResult downloadResult = TranscriptDownloadResultMapperKt.toTranscriptDownloadResult(result);

        // The metadata is cast to String, so non-String metadata throws ClassCastException here,
        // while null passes the cast.
        return new Action.UpdateTranscriptDownloadStatusAction((String) result.getMetadata(), downloadResult);
    }
}
