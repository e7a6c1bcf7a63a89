/*
 * Applies a push token update by storing the token through the repository, announcing it as
 * prepared, then sending it inside the authentication error handler. Whether the update succeeds
 * or throws, a PushTokenUpdateResult event carrying the token is dispatched and a MigrationEffect
 * wrapping the same result is returned. Callers therefore see both outcomes the same way. If
 * setPushToken itself throws, no PushTokenPrepared event is sent.
 */
package zendesk.conversationkit.android.internal.usecases

import java.util.concurrent.CancellationException
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.Action
import zendesk.conversationkit.android.internal.ConversationKitEventDispatcher
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.logger.Logger

internal class UpdatePushTokenUseCase(
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
    private val eventDispatcher: ConversationKitEventDispatcher
) {

    suspend fun execute(token: Action.UpdatePushToken): Effect {
        val pushToken = token.pushToken
        try {
            userActionProcessorRepository.setPushToken(pushToken)
            eventDispatcher.dispatchEvent(ConversationKitEvent.PushTokenPrepared(pushToken))
            // The Effect built in this block is what the handler returns, and the success event is
            // dispatched only after updatePushToken returns without throwing.
            return authenticationErrorHandler.executeWithAuthErrorHandling {
                userActionProcessorRepository.updatePushToken(pushToken)
                val result = ConversationKitResult.Success(Unit)
                eventDispatcher.dispatchEvent(ConversationKitEvent.PushTokenUpdateResult(result, pushToken))
                Effect.MigrationEffect(result)
            }
        } catch (ex: Exception) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // logged and reported as a failed update.
            if (ex is CancellationException) {
                throw ex
            }
            Logger.e(LOG_TAG, "Failed to update push token.", ex)
            val result = ConversationKitResult.Failure(ex)
            eventDispatcher.dispatchEvent(ConversationKitEvent.PushTokenUpdateResult(result, pushToken))
            return Effect.MigrationEffect(result)
        }
    }

    internal companion object Constants {
        private const val LOG_TAG = "UpdatePushTokenUseCase"
    }
}
