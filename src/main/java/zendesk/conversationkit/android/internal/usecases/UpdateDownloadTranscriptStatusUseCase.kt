/*
 * Turns a transcript download outcome for one conversation into a DownloadTranscriptResult event
 * with a SUCCESS or FAILURE status, then into a MigrationEffect result. The event is dispatched
 * before the result is built, so listeners hear of both outcomes. On failure the reason is also
 * logged at debug level. The reason is then converted with the conversation id into the exception
 * carried by the Failure result.
 */
package zendesk.conversationkit.android.internal.usecases

import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.Action
import zendesk.conversationkit.android.internal.ConversationKitEventDispatcher
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.transcripts.TranscriptDownloadResult
import zendesk.logger.Logger

internal class UpdateDownloadTranscriptStatusUseCase(
    private val eventDispatcher: ConversationKitEventDispatcher
) {

    companion object {
        private const val LOG_TAG = "UpdateDownloadTranscriptStatusUseCase"
    }

    suspend fun execute(action: Action.UpdateTranscriptDownloadStatusAction): Effect {

        eventDispatcher.dispatchEvent(
            ConversationKitEvent.DownloadTranscriptResult(
                conversationId = action.conversationId,
                status = when (action.status) {
                    is TranscriptDownloadResult.Success -> ConversationKitEvent.DownloadTranscriptResult.Status.SUCCESS
                    is TranscriptDownloadResult.Failure -> ConversationKitEvent.DownloadTranscriptResult.Status.FAILURE
                }
            )
        )

        // Binding status lets the Failure branch read its reason; this expression has no else, so
        // it covers exactly the same two outcomes as the status mapping above.
        return when (val status = action.status) {
            is TranscriptDownloadResult.Success -> {
                Effect.MigrationEffect(
                    ConversationKitResult.Success(Unit)
                )
            }
            is TranscriptDownloadResult.Failure -> {
                Logger.d(
                    tag = LOG_TAG,
                    message = "Transcript download failed for conversationId: ${action.conversationId}, reason: ${status.reason}"
                )

                Effect.MigrationEffect(
                    ConversationKitResult.Failure(
                        exception = status.reason.toException(action.conversationId)
                    )
                )
            }
        }
    }

}
