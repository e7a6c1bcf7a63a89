/*
 * Sends the device locale carried by an UpdateAppUserLocale action to the repository, inside the
 * authentication-error handler. Always yields Effect.None, both on success and on a logged
 * failure, so callers get no result to act on.
 */
package zendesk.conversationkit.android.internal.usecases

import java.util.concurrent.CancellationException
import zendesk.conversationkit.android.internal.Action
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.logger.Logger

internal class UpdateAppUserLocaleUseCase(
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler
) {
    companion object Constants {
        private const val TAG = "UpdateAppUserLocaleUseCase"
    }

    suspend fun execute(locale: Action.UpdateAppUserLocale): Effect =
        try {
            authenticationErrorHandler.executeWithAuthErrorHandling {
                val deviceLocale = locale.deviceLocale
                userActionProcessorRepository.updateAppUserLocale(deviceLocale)
                Effect.None
            }
        } catch (e: Exception) {
            // Cancellation must escape so the coroutine that launched this update stops normally;
            // every other exception is swallowed after logging.
            if (e is CancellationException) {
                throw e
            }
            Logger.e(TAG, "Failed to update app user locale.", e)
            Effect.None
        }
}
