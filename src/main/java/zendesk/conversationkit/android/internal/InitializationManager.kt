/*
 * Saves the integration ID and, if a user was persisted earlier, restores that user's access level
 * and tells listeners about the user. The ID is saved before the user lookup, so it is stored even
 * when no user exists.
 */
package zendesk.conversationkit.android.internal

import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.internal.app.AppStorage
import zendesk.conversationkit.android.model.User

internal class InitializationManager(
    private val conversationKitStore: ConversationKitStore,
    private val eventDispatcher: ConversationKitEventDispatcher,
    private val accessLevelBuilder: AccessLevelBuilder,
    private val appStorage: AppStorage,
    private val conversationKitStorage: ConversationKitStorage
) {
    suspend fun initialize(integrationId: String) {
        conversationKitStorage.setIntegrationId(integrationId)
        // With no persisted user, initialization stops here: the access level stays as it is and
        // no event is dispatched.
        val user = appStorage.getUser() ?: return

        val level = accessLevelBuilder.buildUserAccess(user)
        // The access level changes before the event is sent, so listeners are notified only after
        // the store has the user's level.
        conversationKitStore.changeAccessLevel(level)
        eventDispatcher.dispatchEvents(
            listOf(
                ConversationKitEvent.PersistedUserReceived(user)
            )
        )
    }
}
