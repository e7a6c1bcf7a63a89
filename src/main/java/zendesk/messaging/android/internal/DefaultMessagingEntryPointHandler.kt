/*
 * Chooses which messaging fragment screen to open for a requested MessagingScreen.
 * resolveEntryPoint falls back to a single-conversation screen when multi-conversations are off or
 * there is no current user. Otherwise it loads the user's conversations and either returns the
 * failure as a screen or hands the list to handleSuccess. handleSuccess dispatches on the screen
 * subtype to one of four helpers, which combine messagingSettings flags with the most recently
 * updated conversation, optionally restricted to ACTIVE ones. Unresolvable requests fall back
 * through conversationListEntryPoint, and only conversationIdEntryPoint makes a further
 * ConversationKit call.
 */
package zendesk.messaging.android.internal

import zendesk.android.messaging.MessagingScreen
import zendesk.android.messaging.model.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationStatus
import zendesk.messaging.android.internal.extension.latestUpdatedTopConversation
import zendesk.messaging.android.internal.messagingscreen.MessagingFragmentScreen

/**
 * Default implementation of [MessagingEntryPointHandler].
 *
 * This class is responsible for determining the appropriate screen to display based on the current
 * user, the enabled messaging settings, and the available conversations.
 *
 * @property conversationKit The ConversationKit instance used to fetch the user and conversations.
 * @property messagingSettings The messaging settings to control the flow and visibility.
 */
internal class DefaultMessagingEntryPointHandler(
    val conversationKit: ConversationKit,
    val messagingSettings: MessagingSettings
) : MessagingEntryPointHandler {

    /**
     * Resolves the entry point screen to be displayed for the requested [screen].
     */
    override suspend fun resolveEntryPoint(screen: MessagingScreen): MessagingFragmentScreen {
        val currentUser = conversationKit.getCurrentUser()
        // Conversations are fetched only after this check passes, so a missing user or disabled
        // multi-conversation mode always yields a single-conversation screen for the requested
        // screen, with no list lookup.
        if (!messagingSettings.isMultiConversationsEnabled || currentUser == null) {
            return MessagingFragmentScreen.ConversationFragmentScreen(screen = screen, isSingleConversation = true)
        }
        val conversationsResult = conversationKit.getConversations()
        return when (conversationsResult) {
            is ConversationKitResult.Success -> {
                // The list element type is nullable, so the helpers below work with possibly null
                // entries and read ids through safe calls.
                val getAllConversationsResult = conversationsResult.value.conversations
                val isConversationListEnabled = messagingSettings.canUserSeeConversationList
                val canUserCreateNewConversations = messagingSettings.canUserCreateMoreConversations

                handleSuccess(
                    conversations = getAllConversationsResult,
                    isConversationListEnabled = isConversationListEnabled,
                    canUserCreateNewConversations = canUserCreateNewConversations,
                    screen = screen,
                )
            }

            is ConversationKitResult.Failure -> {
                // The failure cause is wrapped in a screen and returned rather than thrown, so the
                // caller decides how to present the error.
                MessagingFragmentScreen.FailedResolvedFragmentScreen(conversationsResult.cause)
            }
        }
    }

    suspend fun handleSuccess(
        conversations: List<Conversation?>,
        isConversationListEnabled: Boolean,
        canUserCreateNewConversations: Boolean,
        screen: MessagingScreen
    ): MessagingFragmentScreen {
        return when {
            // This is checked before the screen type, so an empty list opens a default
            // conversation screen whatever was requested. The helpers therefore receive a
            // non-empty list when called from here.
            conversations.isEmpty() -> {
                MessagingFragmentScreen.ConversationFragmentScreen()
            }

            screen is MessagingScreen.Conversation -> {
                conversationIdEntryPoint(
                    conversationId = screen.id,
                    screen = screen,
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations
                )
            }

            screen is MessagingScreen.ConversationsList -> {
                conversationListEntryPoint(
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations
                )
            }

            screen is MessagingScreen.NewConversation -> {
                newConversationScreenEntryPoint(
                    screen = screen,
                    canUserCreateNewConversations = canUserCreateNewConversations,
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations
                )
            }

            screen is MessagingScreen.MostRecentActiveConversation -> {
                mostRecentActiveConversationEntryPoint(
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations,
                    conversation = screen,
                    canUserCreateNewConversations = canUserCreateNewConversations
                )
            }

            else -> {
                // Any MessagingScreen subtype without a branch above makes resolution throw
                // instead of returning a screen.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    fun conversationListEntryPoint(
        conversations: List<Conversation?>,
        isConversationListEnabled: Boolean,
    ): MessagingFragmentScreen {
        return when {
            // If the list is enabled, the list screen is shown regardless of how many
            // conversations exist.
            isConversationListEnabled -> {
                MessagingFragmentScreen.ConversationListFragmentScreen
            }

            else -> {
                // With the list disabled, the most recently updated conversation is opened; its id
                // is null when the extension finds none, and that null is passed to the screen
                // unchanged.
                val conversation = conversations.latestUpdatedTopConversation()
                MessagingFragmentScreen.ConversationFragmentScreen(conversationId = conversation?.id)
            }
        }
    }

    fun newConversationScreenEntryPoint(
        screen: MessagingScreen,
        conversations: List<Conversation?>,
        isConversationListEnabled: Boolean,
        canUserCreateNewConversations: Boolean
    ): MessagingFragmentScreen {
        // This is computed once up front, but only the second and third branches read it.
        val conversation = conversations.latestUpdatedTopConversation(ConversationStatus.ACTIVE)

        return when {
            // Each branch requires at least one conversation, so an empty list reaches the final
            // fallback. If the user may create more conversations, the requested new-conversation
            // screen is forwarded as is.
            conversations.size >= 1 && canUserCreateNewConversations -> {
                MessagingFragmentScreen.ConversationFragmentScreen(screen = screen)
            }

            // If creation is not allowed, a new conversation is still opened when reopening is
            // disabled and no ACTIVE conversation exists. For example, one closed conversation
            // with reopening disabled yields the new-conversation screen.
            conversations.size >= 1 &&
                messagingSettings.isReopenConversationDisabled &&
                conversation == null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(screen = screen)
            }

            // This case and the final branch both defer to conversationListEntryPoint, so every
            // remaining combination shows the list or the latest conversation.
            conversations.size >= 1 &&
                !messagingSettings.isReopenConversationDisabled && conversation != null -> {
                conversationListEntryPoint(
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations
                )
            }

            else -> {
                conversationListEntryPoint(
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations
                )
            }
        }
    }

    suspend fun conversationIdEntryPoint(
        conversationId: String,
        screen: MessagingScreen,
        conversations: List<Conversation?>,
        isConversationListEnabled: Boolean
    ): MessagingFragmentScreen {
        // Only whether the lookup succeeds matters. On success the requested id and screen are
        // forwarded; on failure, such as an unknown id, the user gets the list or the latest
        // conversation instead.
        return when (val result = conversationKit.getConversation(conversationId)) {
            is ConversationKitResult.Success -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversationId,
                    screen = screen
                )
            }

            is ConversationKitResult.Failure -> {
                conversationListEntryPoint(
                    isConversationListEnabled = isConversationListEnabled,
                    conversations = conversations
                )
            }
        }
    }

    fun mostRecentActiveConversationEntryPoint(
        conversations: List<Conversation?>,
        isConversationListEnabled: Boolean,
        canUserCreateNewConversations: Boolean,
        conversation: MessagingScreen.MostRecentActiveConversation
    ): MessagingFragmentScreen {
        // This is the newest ACTIVE conversation, shared by several branches below; it is null
        // when none is ACTIVE.
        val latestUpdatedTopActiveConversation =
            conversations.latestUpdatedTopConversation(ConversationStatus.ACTIVE)

        return when {
            // A single conversation opens whatever its status when creation is not allowed and
            // reopening is allowed. For example, one closed conversation with creation disallowed
            // opens that conversation.
            conversations.size == 1 &&
                !canUserCreateNewConversations &&
                !messagingSettings.isReopenConversationDisabled -> {
                val latestUpdatedTopConversation = conversations.latestUpdatedTopConversation()
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = latestUpdatedTopConversation?.id,
                    screen = conversation
                )
            }

            // Branches are tested in order, so this case is reached only when creation is allowed
            // or reopening is disabled.
            conversations.size == 1 &&
                !messagingSettings.isReopenConversationDisabled &&
                latestUpdatedTopActiveConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = latestUpdatedTopActiveConversation.id,
                    screen = conversation
                )
            }

            // A single ACTIVE conversation opens even when reopening is disabled. A single
            // non-ACTIVE conversation continues to the checks below.
            conversations.size == 1 &&
                latestUpdatedTopActiveConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = latestUpdatedTopActiveConversation.id,
                    screen = conversation
                )
            }

            // With the list disabled, the lone non-ACTIVE conversation is opened anyway, since
            // there is nowhere else to send the user.
            conversations.size == 1 && !isConversationListEnabled -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversations.latestUpdatedTopConversation()?.id,
                    screen = conversation
                )
            }

            // With the list enabled, a lone non-ACTIVE conversation that was not opened above
            // sends the user to the list instead.
            conversations.size == 1 -> {
                MessagingFragmentScreen.ConversationListFragmentScreen
            }

            (conversations.size > 1) && latestUpdatedTopActiveConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = latestUpdatedTopActiveConversation.id,
                    screen = conversation
                )
            }

            // With several conversations, the newest ACTIVE one was preferred above. Without one,
            // the newest conversation of any status opens when the list is disabled; otherwise the
            // list is shown.
            conversations.size > 1 && !isConversationListEnabled -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversations.latestUpdatedTopConversation()?.id,
                    screen = conversation
                )
            }

            // The else after this is reached only with an empty list, which handleSuccess never
            // passes, and it also shows the list.
            conversations.size > 1 -> {
                MessagingFragmentScreen.ConversationListFragmentScreen
            }

            else -> MessagingFragmentScreen.ConversationListFragmentScreen
        }
    }

    companion object
}
