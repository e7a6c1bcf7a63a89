/*
 * Sends a user's message in a conversation and reports each stage through dispatched events. It
 * first creates and stores a pending message, then refreshes the conversation metadata if needed,
 * then sends the pending message through the repository. The three steps share the repository and
 * event dispatcher, and they must run in this order because the send uses the pending message from
 * the first step. A metadata failure is reported by an event and does not stop the send. Blank
 * content, a missing conversation or a duplicate message only log and return Effect.None, while
 * other failures dispatch failure events and return a Failure result.
 */
package zendesk.conversationkit.android.internal.usecases

import java.util.concurrent.CancellationException
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.Action
import zendesk.conversationkit.android.internal.ConversationKitEventDispatcher
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.exception.ConversationNotFoundException
import zendesk.conversationkit.android.internal.exception.MessageAlreadyInConversationException
import zendesk.conversationkit.android.internal.exception.MessageContentIsBlankException
import zendesk.conversationkit.android.internal.metadata.MetadataManager
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.logger.Logger

internal class SendMessageUseCase(
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val metadataManager: MetadataManager,
    private val eventDispatcher: ConversationKitEventDispatcher,
    private val authenticationErrorHandler: AuthenticationErrorHandler
) {

    /**
     * On success, returns a MigrationEffect wrapping Success with the message the repository
     * returns from sending, not the pending copy.
     */
    suspend fun execute(message: Action.SendMessage): Effect {
        try {
            // This runs outside the auth handler, so its three declared exceptions go straight to
            // the matching catch blocks below.
            val pendingMessage = createPendingMessage(message.conversationId, message.message)
            // Only a missing conversation or a cancellation escapes this call, because
            // processUpdateConversationMetadata catches every other error itself.
            processUpdateConversationMetadata(message.conversationId)
            return authenticationErrorHandler.executeWithAuthErrorHandling {
                val sentMessage = userActionProcessorRepository.sendMessage(pendingMessage, message.conversationId)
                val latestConversation: Conversation = userActionProcessorRepository.getPersistedConversation(message.conversationId)
                    ?: throw ConversationNotFoundException()
                // Listeners get the message update before the conversation update.
                eventDispatcher.dispatchEvent(ConversationKitEvent.MessageUpdated(sentMessage, message.conversationId))
                eventDispatcher.dispatchEvent(ConversationKitEvent.ConversationUpdated(latestConversation))
                Effect.MigrationEffect(
                    ConversationKitResult.Success(sentMessage)
                )
            }
        } catch (e: MessageContentIsBlankException) {
            // These three cases only log and dispatch no failure event.
            Logger.e("SendMessageUseCase", "Message content is blank.", e)
            return Effect.None
        } catch (e: ConversationNotFoundException) {
            Logger.e("SendMessageUseCase", "Unable to find conversation.", e)
            return Effect.None
        } catch (e: MessageAlreadyInConversationException) {
            Logger.e("SendMessageUseCase", "Message already in conversation.", e)
            return Effect.None
        } catch (e: Exception) {
            // Let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Logger.e("SendMessageUseCase", "Failed to send message.", e)
            // Reloads the persisted state so listeners see how the stored copy of the message
            // ended up after the failure, matched by the id of the requested message.
            val latestConversation = userActionProcessorRepository.getPersistedConversation(message.conversationId)
            val updatedMessage = latestConversation?.messages?.firstOrNull { it.id == message.message.id }
            // SendMessageFailed is dispatched in every case here, while the update events below go
            // out only when the conversation or message is found.
            eventDispatcher.dispatchEvent(ConversationKitEvent.SendMessageFailed(e))
            updatedMessage?.let { eventDispatcher.dispatchEvent(ConversationKitEvent.MessageUpdated(it, message.conversationId)) }
            latestConversation?.let { eventDispatcher.dispatchEvent(ConversationKitEvent.ConversationUpdated(it)) }
            return Effect.MigrationEffect(
                ConversationKitResult.Failure(e)
            )
        }
    }

    @Throws(
        ConversationNotFoundException::class,
        MessageAlreadyInConversationException::class,
        MessageContentIsBlankException::class
    )
    suspend fun createPendingMessage(
        conversationId: String,
        message: Message
    ): Message {
        // The repository stores the pending message, and the conversation is then read back so the
        // dispatched event includes it.
        val pendingMessage = userActionProcessorRepository.createPendingMessage(
            conversationId,
            message
        )
        val conversation = userActionProcessorRepository.getPersistedConversation(conversationId)
            ?: throw ConversationNotFoundException()
        eventDispatcher.dispatchEvent(ConversationKitEvent.ConversationUpdated(conversation))
        return pendingMessage
    }

    @Throws(ConversationNotFoundException::class)
    suspend fun processUpdateConversationMetadata(conversationId: String) {
        val conversation = userActionProcessorRepository.getPersistedConversation(conversationId)
            ?: throw ConversationNotFoundException()
        // Returns without any request or event when the metadata manager reports that no update is
        // needed.
        if (!metadataManager.shouldUpdateMetadata(conversation.metadata)) return

        try {
            // The Effect.None from the block is discarded, since this method returns nothing.
            authenticationErrorHandler.executeWithAuthErrorHandling {
                userActionProcessorRepository.updateConversationMetadata(conversationId, metadataManager.getMetadata())
                eventDispatcher.dispatchEvent(ConversationKitEvent.MetadataSuccess(conversationId))
                Effect.None
            }
        } catch (e: Exception) {
            // Let coroutine cancellation propagate
            if (e is CancellationException) throw e
            // The failure is logged and reported as MetadataFailure, and it is not rethrown, so
            // execute goes on to send.
            Logger.e("SendMessageUseCase", "Failed updating Conversation with id = $conversationId", e)
            eventDispatcher.dispatchEvent(ConversationKitEvent.MetadataFailure(conversationId, e))
        }
    }

    companion object
}
