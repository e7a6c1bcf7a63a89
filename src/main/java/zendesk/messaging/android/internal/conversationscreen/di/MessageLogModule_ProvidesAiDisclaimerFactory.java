/*
 * Dagger factory helper that asks the message log module for the AI disclaimer used by the author
 * label provider, deriving it from the messaging settings.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zendesk.android.messaging.model.MessagingSettings;
import zendesk.messaging.android.internal.conversationscreen.MessageAuthorLabelProvider;

public abstract class MessageLogModule_ProvidesAiDisclaimerFactory implements Factory<MessageAuthorLabelProvider.AiDisclaimer> {
    public static MessageAuthorLabelProvider.AiDisclaimer providesAiDisclaimer(MessageLogModule messageLogModule, MessagingSettings messagingSettings) {
        // checkNotNullFromProvides turns a null disclaimer from the module into a
        // NullPointerException.
        return (MessageAuthorLabelProvider.AiDisclaimer) Preconditions.checkNotNullFromProvides(messageLogModule.providesAiDisclaimer(messagingSettings));
    }
}
