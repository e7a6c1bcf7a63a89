/*
 * Turns a finished download into an action that updates an attachment's download status.
 * createResult wraps the status built by toAction, which branches on the result's outcome and
 * copies the file name, message id and conversation id from the request metadata into either a
 * success or a failure status.
 */
package zendesk.conversationkit.android.internal.attachments;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

import zendesk.conversationkit.android.internal.Action;
import zendesk.conversationkit.android.internal.downloads.DownloadResult;
import zendesk.conversationkit.android.internal.downloads.DownloadResultMapper;
import zendesk.conversationkit.android.model.attachments.DownloadAttachmentStatus;

public final class AttachmentDownloadResultMapper implements DownloadResultMapper {
    @Override
    public Action.UpdateAttachmentDownloadStatusAction createResult(DownloadResult result) {
        return new Action.UpdateAttachmentDownloadStatusAction(toAction(result));
    }

    public final DownloadAttachmentStatus toAction(DownloadResult result) {
        DownloadResult.Outcome outcome = result.getOutcome();
        if (outcome instanceof DownloadResult.Outcome.Success) {
            // The metadata is cast to AttachmentDownloadRequestMetadata, so a result that carries
            // other metadata throws ClassCastException. Only this branch takes a file, which comes
            // from the Success outcome.
            return createSuccessAction((AttachmentDownloadRequestMetadata) result.getMetadata(), ((DownloadResult.Outcome.Success) result.getOutcome()).getFile());
        }
        if (outcome instanceof DownloadResult.Outcome.Failure) {
            return createFailureAction((AttachmentDownloadRequestMetadata) result.getMetadata());
        }
        // Reached only when the outcome is neither Success nor Failure, null included.
        throw new NoWhenBranchMatchedException();
    }

    public final DownloadAttachmentStatus.DownloadAttachmentSuccess createSuccessAction(AttachmentDownloadRequestMetadata requestMetadata, File file) {
        return new DownloadAttachmentStatus.DownloadAttachmentSuccess(file, requestMetadata.getFileName(), requestMetadata.getMessageId(), requestMetadata.getConversationId());
    }

    /**
     * The failure status carries the same three identifiers as a success but no file.
     */
    public final DownloadAttachmentStatus.DownloadAttachmentFailed createFailureAction(AttachmentDownloadRequestMetadata requestMetadata) {
        return new DownloadAttachmentStatus.DownloadAttachmentFailed(requestMetadata.getFileName(), requestMetadata.getMessageId(), requestMetadata.getConversationId());
    }
}
