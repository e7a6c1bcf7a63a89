/*
 * Dagger factory helper that builds the MessagingEntryPointHandler by passing the feature flag
 * manager, ConversationKit and messaging settings to the module's
 * provideMessagingEntryPointHandler method.
 */
package zendesk.messaging.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zendesk.android.messaging.model.MessagingSettings;
import zendesk.conversationkit.android.ConversationKit;
import zendesk.core.android.internal.app.FeatureFlagManager;
import zendesk.messaging.android.internal.MessagingEntryPointHandler;

public abstract class MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory implements Factory<MessagingEntryPointHandler> {
    public static MessagingEntryPointHandler provideMessagingEntryPointHandler(MessagingScreenModule messagingScreenModule, FeatureFlagManager featureFlagManager, ConversationKit conversationKit, MessagingSettings messagingSettings) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so the
        // entry point handler injected elsewhere is never null.
        return (MessagingEntryPointHandler) Preconditions.checkNotNullFromProvides(messagingScreenModule.provideMessagingEntryPointHandler(featureFlagManager, conversationKit, messagingSettings));
    }
}
