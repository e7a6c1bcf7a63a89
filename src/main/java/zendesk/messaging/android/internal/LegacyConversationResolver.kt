/*
 * Picks or creates the conversation a messaging screen should open, using ConversationKit for
 * every fetch, proactive referral and creation. resolveConversation first looks up the newest IDLE
 * conversation, then checks its cases in order and hands off to helpers that either return a
 * Conversation or throw the failure cause. Whenever a proactive referral or a conversation
 * creation succeeds, an UpdateProactiveReferralData event is sent on a rendezvous channel exposed
 * as eventsChannel. Creation also reports the new conversation id to MessagingEventDispatcher.
 */
package zendesk.messaging.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import zendesk.android.messaging.MessagingScreen
import zendesk.android.messaging.model.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationStatus
import zendesk.logger.Logger
import zendesk.messaging.android.internal.conversationscreen.ConversationResolver
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRepositoryEvent
import zendesk.messaging.android.internal.conversationscreen.ProactiveParams
import zendesk.messaging.android.internal.events.MessagingEventDispatcher

/**
 * Implementation of [ConversationResolver] backed by [ConversationKit].
 */
@Suppress("LongParameterList")
internal class LegacyConversationResolver(
    private val messagingSettings: MessagingSettings,
    private val conversationKit: ConversationKit,
    private val messagingEventDispatcher: MessagingEventDispatcher,
    private val defaultDispatcher: CoroutineDispatcher
) : ConversationResolver {

    /**
     * Created with no capacity, so it is a rendezvous channel: each send suspends until a
     * collector of eventsChannel takes the event.
     */
    private val _eventsChannel = Channel<ConversationScreenRepositoryEvent>()

    /**
     * receiveAsFlow lets several collectors share this channel, but each event reaches only one of
     * them.
     */
    override val eventsChannel: Flow<ConversationScreenRepositoryEvent> =
        _eventsChannel.receiveAsFlow()

    @Throws
    @Suppress("LongMethod", "ComplexMethod")
    override suspend fun resolveConversation(
        remoteConversationId: String?,
        userDefaultConversationId: String?,
        isProactiveNotification: Boolean,
        proactiveParams: ProactiveParams,
        messagingScreen: MessagingScreen
    ): Conversation? {
        // This runs before any branch is chosen, so getConversations is called even when a remote
        // conversation id is supplied and the result goes unused.
        val latestClosedConversationId = latestClosedConversationId()
        val isMultiConversationEnabled = messagingSettings.isMultiConversationsEnabled
        val canCreateMoreConversations = messagingSettings.canUserCreateMoreConversations
        // True only when multi-conversation is on and the user has hit the limit, for example
        // isMultiConversationEnabled=true and canUserCreateMoreConversations=false.
        val multiConversationLimitEnabled = isMultiConversationEnabled && !canCreateMoreConversations

        // The cases are checked top to bottom and the first match wins. So a proactive request
        // with referral info reuses an existing IDLE conversation whenever the second case
        // applies, instead of creating a new one.
        return when {
            //if a remote conversation id supplied use it.
            remoteConversationId != null -> {
                getRemoteConversation(remoteConversationId)
            }
            //if multi-conversation is off or its limit is reached, reuse the latest closed conversation
            (!(isMultiConversationEnabled && !multiConversationLimitEnabled) && latestClosedConversationId != null) -> {
                resolveProactiveConversation(latestClosedConversationId, proactiveParams)
            }
            //if proactive params supplied and user can create more conversations create a new conversation
            canCreateMoreConversations && proactiveParams.hasSendReferralInfo != null -> {
                createConversation(proactiveParams)
            }
            //if multi-conversation limit is not reached, not opened from a proactive notification and launching the NewConversation screen
            !isProactiveNotification && (messagingScreen is MessagingScreen.NewConversation && isMultiConversationEnabled && canCreateMoreConversations) -> {
                createConversation(proactiveParams)
            }
            //otherwise use the user's default conversation ID if it exists, or create a new conversation
            else -> getUserDefaultConversation(userDefaultConversationId, proactiveParams)
        }
    }

    @Throws(Throwable::class)
    private suspend fun getRemoteConversation(lastKnownConversationId: String): Conversation {
        // A failed fetch is turned into an exception, so resolveConversation never returns null
        // through this path.
        return when (val res = conversationKit.getConversation(lastKnownConversationId)) {
            is ConversationKitResult.Success -> {
                res.value
            }
            is ConversationKitResult.Failure -> {
                throw res.cause
            }
        }
    }

    /**
     * Fetches the conversation list from ConversationKit and finds the most recently updated one that is in `IDLE` state.
     * @return The ID of that conversation, or `null` if none was found or the request failed.
     */
    private suspend fun latestClosedConversationId(): String? =
        when (val result = conversationKit.getConversations(0, true)) {
            is ConversationKitResult.Failure -> {
                null
            }
            is ConversationKitResult.Success -> {
                // An empty list, or one with no IDLE entries, gives null. Entries with equal
                // lastUpdatedAt keep their list order because the sort is stable.
                result.value.conversations.filter { it.status == ConversationStatus.IDLE }
                    .sortedByDescending { it.lastUpdatedAt }.firstOrNull()?.id
            }
        }

    private suspend fun resolveProactiveConversation(
        conversationId: String,
        conversationParams: ProactiveParams
    ): Conversation =

        if (conversationParams.hasSendReferralInfo != null) {
            Logger.i(TAG, "Fetching proactive message referral conversation")
            getProactiveMessageReferral(conversationId, conversationParams)
        } else {
            Logger.i(TAG, "No proactive conversation, fetching the remote conversation.")
            getRemoteConversation(conversationId)
        }

    private suspend fun getProactiveMessageReferral(
        conversationId: String,
        conversationParams: ProactiveParams
    ) = when (val result = conversationKit.proactiveMessageReferral(
        conversationParams.proactiveNotificationId, conversationId
    )) {
        is ConversationKitResult.Success -> {
            // The event is sent before the conversation is returned, so the caller stays suspended
            // until a collector receives it.
            updateProactiveReferralLocalData()
            result.value
        }

        is ConversationKitResult.Failure -> {
            throw result.cause
        }
    }

    private suspend fun createConversation(conversationParams: ProactiveParams) =
        when (val result = conversationKit.createConversation(conversationParams.hasSendReferralInfo)) {
            is ConversationKitResult.Success -> {
                updateProactiveReferralLocalData()
                // Only newly created conversations are reported as started. Fetched or referred
                // ones are not.
                messagingEventDispatcher.handleConversationStartedEvent(result.value.id)
                result.value
            }

            is ConversationKitResult.Failure -> {
                throw result.cause
            }
        }

    private suspend fun getUserDefaultConversation(
        lastKnownConversationId: String?,
        conversationParams: ProactiveParams
    ): Conversation? {
        // A known default id is resolved like a reused conversation, so proactive referral info
        // still applies to it.
        return if (lastKnownConversationId != null) {
            resolveProactiveConversation(lastKnownConversationId, conversationParams)
        } else {
            Logger.i(
                TAG, "No default conversation found creating a new conversation with proactive ${
                    conversationParams.proactiveNotificationId != null
                }"
            )
            createConversation(conversationParams)
        }
    }

    override suspend fun updateProactiveReferralLocalData() {
        // The send runs on the injected dispatcher, but it still suspends the caller until the
        // rendezvous send is received.
        withContext(defaultDispatcher) {
            _eventsChannel.send(ConversationScreenRepositoryEvent.UpdateProactiveReferralData)
        }
    }

    companion object {
        private const val TAG = "LegacyConversationResolver"
    }
}
