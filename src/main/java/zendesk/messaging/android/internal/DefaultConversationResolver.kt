/*
 * Decides which conversation a messaging screen should show: one fetched by id, a newly created
 * one, or the most recently updated idle conversation, chosen from the screen, the messaging
 * settings and the proactive referral params. resolveConversation first looks up the latest idle
 * conversation id, then picks a branch, and the helper methods wrap ConversationKit calls so that
 * a Failure result becomes a thrown exception. Each successful creation or proactive referral
 * sends an UpdateProactiveReferralData event through a rendezvous channel exposed as
 * eventsChannel. Someone must be collecting that flow, or the resolving coroutine stays suspended
 * until the event is received.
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
 * Implementation of [ConversationResolver] used to resolve a [Conversation] under certain conditions.
 *
 * @property messagingSettings the messaging settings provided at initialisation
 * @property conversationKit a service instance to communicate with the conversation kit SDK
 * @property messagingEventDispatcher a service to dispatch messaging events via callback
 * @property defaultDispatcher a coroutine dispatcher
 */
internal class DefaultConversationResolver(
    private val messagingSettings: MessagingSettings,
    private val conversationKit: ConversationKit,
    private val messagingEventDispatcher: MessagingEventDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
) : ConversationResolver {
    /**
     * A default Channel has no buffer, so every send in updateProactiveReferralLocalData suspends
     * until a receiver takes the event.
     */
    private val _eventsChannel = Channel<ConversationScreenRepositoryEvent>()
    /**
     * With receiveAsFlow, each event goes to only one collector even when several collect at once.
     */
    override val eventsChannel: Flow<ConversationScreenRepositoryEvent> = _eventsChannel.receiveAsFlow()

    override suspend fun resolveConversation(
        conversationId: String?,
        defaultConversationId: String?,
        skipNewConversation: Boolean,
        params: ProactiveParams,
        screen: MessagingScreen,
    ): Conversation? {
        // This runs before the when even though the first two branches ignore it, so
        // getConversations is called on every resolution. A failed fetch gives null here instead
        // of throwing.
        val latestClosedConversationId = latestClosedConversationId()
        val multiConversationsEnabled = messagingSettings.isMultiConversationsEnabled
        val canUserCreateMoreConversations = messagingSettings.canUserCreateMoreConversations
        // This is true only in multi-conversation mode when the user can't create more. For
        // example, enabled=true and canCreate=false gives true, while single-conversation mode
        // always gives false.
        val multiConversationLimitReached =
            multiConversationsEnabled && !canUserCreateMoreConversations
        val reopenConversationDisabled = messagingSettings.isReopenConversationDisabled

        // Branches are checked in order, so an explicit conversationId beats the new-conversation
        // screen, which in turn beats the settings-based rules below it.
        return when {
            // Opening a specific conversation by id
            conversationId != null -> {
                getRemoteConversation(conversationId = conversationId)
            }

            // In new conversation screen when skipNewConversation isn't true
            !skipNewConversation && screen is MessagingScreen.NewConversation -> {
                createConversation(params = params)
            }

            // Creating new conversation when the multi conversation limit is reached, an idle conversation
            // exists and reopening conversations is disabled
            multiConversationLimitReached && latestClosedConversationId != null && reopenConversationDisabled -> {
                // Here the idle conversation is not reused, because the limit is reached and
                // reopening is disabled.
                createConversation(params = params)
            }
            // Skipping idle conversation fetching in multi conversation mode or if it does not exist
            (multiConversationsEnabled && !multiConversationLimitReached) || latestClosedConversationId == null -> {
                // For example, with multi-conversation enabled, creation allowed and
                // hasSendReferralInfo non-null, a fresh conversation is made. If
                // hasSendReferralInfo is null, the default conversation path is taken.
                if (canUserCreateMoreConversations && params.hasSendReferralInfo != null) {
                    // If feature flag to send referral info is enabled then create a new conversation instead of taking
                    // conversation returned from the API defaultConversationId
                    createConversation(params = params)
                } else {
                    // If defaultConversationId is null, this still ends up creating a
                    // conversation, through getUserDefaultConversation.
                    getUserDefaultConversation(
                        conversationId = defaultConversationId,
                        params = params,
                    )
                }
            }

            // In single conversation or multi conversation with the limit reached, with an existing conversation
            else -> resolveProactiveConversation(
                conversationId = latestClosedConversationId,
                params = params,
            )
        }
    }

    private suspend fun getRemoteConversation(conversationId: String): Conversation? {
        // The failure cause is rethrown, so callers see an exception rather than a null
        // conversation.
        return when (val conversationKitResult = conversationKit.getConversation(id = conversationId)) {
            is ConversationKitResult.Success -> conversationKitResult.value
            is ConversationKitResult.Failure -> throw conversationKitResult.cause
        }
    }

    private suspend fun latestClosedConversationId(): String? {
        return when (val conversationsPaginationResult = conversationKit.getConversations(limit = 0, skipCount = true)) {
            is ConversationKitResult.Failure -> null
            is ConversationKitResult.Success -> {
                // Only IDLE conversations count, and the newest lastUpdatedAt comes first. An
                // empty list, or one with no idle conversation, yields null.
                conversationsPaginationResult.value.conversations
                    .filter { it.status == ConversationStatus.IDLE }
                    .sortedByDescending { it.lastUpdatedAt }
                    .firstOrNull()
                    ?.id
            }
        }
    }

    private suspend fun resolveProactiveConversation(
        conversationId: String,
        params: ProactiveParams,
    ): Conversation? {
        // Any non-null hasSendReferralInfo, even false, selects the referral path over a plain
        // fetch.
        if (params.hasSendReferralInfo != null) {
            Logger.i(TAG, "Fetching proactive message referral conversation")
            return getProactiveMessageReferral(conversationId, params)
        }

        Logger.i(TAG, "No proactive conversation, fetching the remote conversation.")

        return getRemoteConversation(conversationId)
    }

    private suspend fun getProactiveMessageReferral(
        conversationId: String,
        params: ProactiveParams,
    ): Conversation? {
        // params.proactiveNotificationId is passed as-is, with no null check here.
        return when (
            val conversationKitResult =
                conversationKit.proactiveMessageReferral(
                    id = params.proactiveNotificationId,
                    conversationId = conversationId,
                )
        ) {
            is ConversationKitResult.Failure -> {
                throw conversationKitResult.cause
            }

            is ConversationKitResult.Success -> {
                // The referral-data event is sent only after a successful referral, and this call
                // suspends until the event is received.
                updateProactiveReferralLocalData()
                conversationKitResult.value
            }
        }
    }

    private suspend fun createConversation(params: ProactiveParams): Conversation? {
        return when (
            val conversationKitResult =
                conversationKit.createConversation(hasSendReferralInfo = params.hasSendReferralInfo)
        ) {
            is ConversationKitResult.Failure -> {
                throw conversationKitResult.cause
            }

            is ConversationKitResult.Success -> {
                // The referral-data event is sent before the conversation-started event is
                // dispatched, so any suspension on the channel delays that callback.
                updateProactiveReferralLocalData()
                val conversation = conversationKitResult.value
                messagingEventDispatcher.handleConversationStartedEvent(conversationId = conversation.id)
                conversation
            }
        }
    }

    private suspend fun getUserDefaultConversation(
        conversationId: String?,
        params: ProactiveParams,
    ): Conversation? {
        // A null default id means no existing conversation to reuse, so a new one is created. A
        // non-null id still goes through the proactive referral check.
        return if (conversationId != null) {
            resolveProactiveConversation(
                conversationId = conversationId,
                params = params,
            )
        } else {
            Logger.i(
                TAG,
                "No default conversation found creating a new conversation" +
                    " with proactive ${params.proactiveNotificationId != null}",
            )
            createConversation(params = params)
        }
    }

    override suspend fun updateProactiveReferralLocalData() {
        // The send runs on defaultDispatcher, and this function returns only after a collector has
        // taken the event.
        withContext(defaultDispatcher) {
            _eventsChannel.send(ConversationScreenRepositoryEvent.UpdateProactiveReferralData)
        }
    }

    companion object {
        private const val TAG = "DefaultConversationResolver"
    }
}
