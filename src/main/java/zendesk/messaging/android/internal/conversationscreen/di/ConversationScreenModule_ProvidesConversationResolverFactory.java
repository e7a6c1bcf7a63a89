/*
 * Dagger factory helper that builds the ConversationResolver by passing the feature flag manager,
 * messaging settings, ConversationKit, event dispatcher and coroutine dispatcher on to the
 * module's providesConversationResolver method.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

import zendesk.android.messaging.model.MessagingSettings;
import zendesk.conversationkit.android.ConversationKit;
import zendesk.core.android.internal.app.FeatureFlagManager;
import zendesk.messaging.android.internal.conversationscreen.ConversationResolver;
import zendesk.messaging.android.internal.events.MessagingEventDispatcher;

public abstract class ConversationScreenModule_ProvidesConversationResolverFactory implements Factory<ConversationResolver> {
    public static ConversationResolver providesConversationResolver(ConversationScreenModule conversationScreenModule, FeatureFlagManager featureFlagManager, MessagingSettings messagingSettings, ConversationKit conversationKit, MessagingEventDispatcher messagingEventDispatcher, CoroutineDispatcher coroutineDispatcher) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers never receive a null resolver, and the cast restores the resolver type from
        // its generic return.
        return (ConversationResolver) Preconditions.checkNotNullFromProvides(conversationScreenModule.providesConversationResolver(featureFlagManager, messagingSettings, conversationKit, messagingEventDispatcher, coroutineDispatcher));
    }
}
