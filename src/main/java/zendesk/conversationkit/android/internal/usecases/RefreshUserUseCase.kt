/*
 * Fetches a fresh copy of the current user through the repository, inside the authentication-error
 * handler, and publishes it as a UserUpdated event. The user is then returned as a successful
 * MigrationEffect. After the event, two background jobs may start on the injected scope. One
 * refreshes the stored default conversation when its newest message no longer matches the fetched
 * one. The other sends the device locale when it differs from the user's. Any failure is logged
 * and returned as a Failure effect, except cancellation, which is rethrown.
 */
package zendesk.conversationkit.android.internal.usecases

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.Action
import zendesk.conversationkit.android.internal.ConversationKitEventDispatcher
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.defaultConversationId
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.conversationkit.android.model.User
import zendesk.core.ui.android.internal.local.LocaleProvider
import zendesk.logger.Logger

internal class RefreshUserUseCase(
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val eventDispatcher: ConversationKitEventDispatcher,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
    private val localeProvider: LocaleProvider,
    private val coroutineScope: CoroutineScope,
    private val refreshConversationUseCase: RefreshConversationUseCase,
    private val updateAppUserLocaleUseCase: UpdateAppUserLocaleUseCase
) {

    companion object {
        private const val LOG_TAG = "RefreshUserUseCase"
    }

    suspend fun execute(): Effect =
        try {
            authenticationErrorHandler.executeWithAuthErrorHandling {
                val user = userActionProcessorRepository.refreshUser()
                eventDispatcher.dispatchEvents(listOf(ConversationKitEvent.UserUpdated(user)))
                // Only starts coroutines and returns at once, so the returned effect never waits
                // for the conversation refresh or the locale update.
                handleSupplementaryActions(user)
                Effect.MigrationEffect(ConversationKitResult.Success(user))
            }
        } catch (e: SerializationException) {
            // Decode errors are caught before the general Exception branch so they get their own
            // log message; both branches give the same Failure shape.
            Logger.e(LOG_TAG, "GET request for AppUser failed to decode malformed JSON response.", e)
            Effect.MigrationEffect(ConversationKitResult.Failure(e))
        } catch (e: Exception) {
            // Rethrown so cancelling the caller's coroutine propagates instead of being reported
            // as a failed refresh.
            if (e is CancellationException) {
                throw e
            }
            Logger.e(LOG_TAG, "Failed to get appUser.", e)
            Effect.MigrationEffect(ConversationKitResult.Failure(e))
        }

    private fun handleSupplementaryActions(user: User) {
        val deviceLocale = localeProvider.locale.toLanguageTag()

        if (user.conversations.isNotEmpty()) {
            // Null when no conversation is marked default or the default one has no messages.
            val userDefaultConversationLatestMessage =
                user.conversations.find { it.isDefault }?.messages?.lastOrNull()

            coroutineScope.launch {
                val defaultConversationId = user.defaultConversationId

                // If nothing is stored under the default conversation id, the job ends without
                // refreshing.
                val persistedDefaultConversation =
                    userActionProcessorRepository.getPersistedConversation(defaultConversationId)
                        ?: return@launch

                // The stored last message is compared by equality with the fetched one. For
                // example, a fetched null against a stored message X triggers a refresh. A stored
                // conversation with no messages never does.
                if (persistedDefaultConversation.messages.isNotEmpty() &&
                    userDefaultConversationLatestMessage != persistedDefaultConversation.messages.last()
                ) {
                    refreshConversationUseCase.execute(Action.RefreshConversation(persistedDefaultConversation.id))
                }
            }
        }

        // update app user locale if it has been changed in the device.
        if (user.locale != deviceLocale) {
            // Runs separately from the conversation check, so either job can start without the
            // other.
            coroutineScope.launch {
                updateAppUserLocaleUseCase.execute(Action.UpdateAppUserLocale(deviceLocale))
            }
        }
    }
}
