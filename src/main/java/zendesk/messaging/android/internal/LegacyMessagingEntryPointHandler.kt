/*
 * Chooses which messaging fragment screen to open for a requested MessagingScreen.
 * resolveEntryPoint checks the multi-conversation setting and the current user, loads the user's
 * conversations, and passes a successful list to handleSuccess. handleSuccess dispatches on the
 * screen subtype to one entry-point method. Each entry-point method picks a single conversation or
 * the conversation list from the list size and two settings flags, and several fall back to the
 * rules in conversationListEntryPoint.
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
 * The settings flags are read from messagingSettings on each resolve, and conversationKit supplies
 * the current user and the conversation data.
 */
internal class LegacyMessagingEntryPointHandler(
    private val conversationKit: ConversationKit,
    private val messagingSettings: MessagingSettings,
) : MessagingEntryPointHandler {

    override suspend fun resolveEntryPoint(screen: MessagingScreen): MessagingFragmentScreen {
        val currentUser = conversationKit.getCurrentUser()

        // When multi-conversations are off or there is no current user, conversations are not
        // fetched. The conversation screen keeps the requested screen and is flagged as having no
        // multi-conversation screen.
        if (!messagingSettings.isMultiConversationsEnabled || currentUser == null) {
            return MessagingFragmentScreen.ConversationFragmentScreen(
                launchedAsScreen = screen,
                isWithoutMultiConversationsScreen = true,
            )
        }

        // A failed fetch is returned as a failure screen that carries the cause, not thrown.
        return when (val result = conversationKit.getConversations()) {
            is ConversationKitResult.Success -> {
                handleSuccess(
                    list = result.value.conversations,
                    canUserSeeConversationList = messagingSettings.canUserSeeConversationList,
                    canUserCreateMoreConversations = messagingSettings.canUserCreateMoreConversations,
                    screen = screen,
                )
            }

            is ConversationKitResult.Failure -> MessagingFragmentScreen.FailedResolvedFragmentScreen(
                result.cause,
            )
        }
    }

    private suspend fun handleSuccess(
        list: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
        screen: MessagingScreen,
    ): MessagingFragmentScreen {
        return when {
            // The empty check comes before the screen type, so every request, including one for a
            // specific conversation id, opens a default conversation screen with no id when the
            // user has no conversations. The branches below therefore always see at least one
            // conversation.
            list.isEmpty() -> {
                MessagingFragmentScreen.ConversationFragmentScreen()
            }

            screen is MessagingScreen.Conversation -> {
                conversationIdEntryPoint(
                    conversationId = screen.id,
                    screen = screen,
                    list = list,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations,
                )
            }

            screen is MessagingScreen.ConversationsList -> {
                conversationListEntryPoint(
                    list = list,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations,
                )
            }

            screen is MessagingScreen.NewConversation -> {
                newConversationScreenEntryPoint(
                    screen = screen,
                    list = list,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations,
                )
            }

            screen is MessagingScreen.MostRecentActiveConversation -> {
                mostRecentActiveConversationEntryPoint(
                    list = list,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations,
                    screen = screen,
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * With one conversation, the list appears only if the user can both see the list and create
     * more; otherwise that conversation opens. With more than one conversation, the list appears
     * whenever it can be seen; otherwise the most recently updated conversation opens. For
     * example, three conversations with canUserSeeConversationList false open the latest updated
     * one.
     */
    fun conversationListEntryPoint(
        list: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
    ): MessagingFragmentScreen {
        // An empty list matches none of these size checks and reaches the else branch, which gives
        // the list screen.
        return when {
            list.size == 1 && canUserSeeConversationList && canUserCreateMoreConversations -> {
                MessagingFragmentScreen.ConversationListFragmentScreen
            }

            list.size == 1 && !canUserSeeConversationList -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = list.latestUpdatedTopConversation()?.id,
                )
            }

            list.size == 1 && canUserSeeConversationList && !canUserCreateMoreConversations -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = list.latestUpdatedTopConversation()?.id,
                )
            }

            list.size > 1 && !canUserSeeConversationList -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = list.latestUpdatedTopConversation()?.id,
                )
            }

            list.size > 1 && canUserSeeConversationList -> {
                MessagingFragmentScreen.ConversationListFragmentScreen
            }

            else -> MessagingFragmentScreen.ConversationListFragmentScreen
        }
    }

    /**
     * A new-conversation request opens a conversation screen with no id when more conversations
     * may be created. Otherwise the rules of conversationListEntryPoint decide, so a user at the
     * limit gets the list or an existing conversation instead.
     */
    private fun newConversationScreenEntryPoint(
        screen: MessagingScreen,
        list: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
    ): MessagingFragmentScreen {
        return when {
            list.size >= 1 && canUserCreateMoreConversations -> MessagingFragmentScreen.ConversationFragmentScreen(
                launchedAsScreen = screen,
            )

            list.size >= 1 && !canUserCreateMoreConversations -> conversationListEntryPoint(
                list = list,
                canUserSeeConversationList = canUserSeeConversationList,
                canUserCreateMoreConversations = canUserCreateMoreConversations,
            )

            else -> MessagingFragmentScreen.ConversationListFragmentScreen
        }
    }

    /**
     * The requested id opens only if getConversation succeeds for it. On failure, the already
     * fetched list goes through conversationListEntryPoint, whose results do not carry
     * launchedAsScreen.
     */
    suspend fun conversationIdEntryPoint(
        conversationId: String,
        screen: MessagingScreen,
        list: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
    ): MessagingFragmentScreen {
        return when (conversationKit.getConversation(conversationId)) {
            is ConversationKitResult.Success -> MessagingFragmentScreen.ConversationFragmentScreen(
                conversationId = conversationId,
                launchedAsScreen = screen,
            )

            is ConversationKitResult.Failure -> {
                conversationListEntryPoint(
                    list = list,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations,
                )
            }
        }
    }

    private fun mostRecentActiveConversationEntryPoint(
        list: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
        screen: MessagingScreen.MostRecentActiveConversation,
    ): MessagingFragmentScreen {
        // This is the most recently updated conversation whose status is ACTIVE, or null when none
        // is active.
        val latestActiveConversation: Conversation? =
            list.latestUpdatedTopConversation(status = ConversationStatus.ACTIVE)

        return when {
            // With one conversation and no permission to create more, that conversation opens even
            // if it is not active, because this check comes before the active check.
            list.size == 1 && !canUserCreateMoreConversations -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = list.latestUpdatedTopConversation()?.id,
                    launchedAsScreen = screen,
                )
            }

            list.size == 1 && latestActiveConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = latestActiveConversation.id,
                    launchedAsScreen = screen,
                )
            }

            list.size == 1 && !canUserSeeConversationList -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = list.latestUpdatedTopConversation()?.id,
                    launchedAsScreen = screen,
                )
            }

            // A single inactive conversation leads to the list only when the user can create more
            // conversations and can see the list.
            list.size == 1 -> MessagingFragmentScreen.ConversationListFragmentScreen

            // With several conversations the create flag is not consulted. The active conversation
            // wins, then the latest updated one when the list is hidden, and otherwise the list.
            // For example, two conversations with none active and canUserSeeConversationList true
            // give the list screen.
            list.size > 1 && latestActiveConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = latestActiveConversation.id,
                    launchedAsScreen = screen,
                )
            }

            list.size > 1 && !canUserSeeConversationList -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = list.latestUpdatedTopConversation()?.id,
                    launchedAsScreen = screen,
                )
            }

            list.size > 1 -> MessagingFragmentScreen.ConversationListFragmentScreen

            else -> MessagingFragmentScreen.ConversationListFragmentScreen
        }
    }

    companion object
}
