/*
 * Contract for a component that exposes a flow of events and resolves which conversation to open
 * from ids, proactive parameters and a messaging screen, with its two suspending operations taking
 * a Kotlin coroutine Continuation.
 */
package zendesk.messaging.android.internal.conversationscreen;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import zendesk.android.messaging.MessagingScreen;

public interface ConversationResolver {
    Flow getEventsChannel();

    Object resolveConversation(String conversationId, String conversationClientId,
                               boolean proactiveConversation, ProactiveParams proactiveParams,
                               MessagingScreen messagingScreen,
                               Continuation continuation);

    Object updateProactiveReferralLocalData(Continuation continuation);
}
