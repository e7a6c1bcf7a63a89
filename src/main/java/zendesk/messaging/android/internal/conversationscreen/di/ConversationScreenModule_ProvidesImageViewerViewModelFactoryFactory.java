/*
 * Dagger factory helper that obtains the ImageViewerViewModelFactory from the module, passing
 * along the saved-state registry owner and the default-arguments bundle.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zendesk.messaging.android.internal.conversationscreen.ImageViewerViewModelFactory;

public abstract class ConversationScreenModule_ProvidesImageViewerViewModelFactoryFactory implements Factory<ImageViewerViewModelFactory> {
    public static ImageViewerViewModelFactory providesImageViewerViewModelFactory(ConversationScreenModule conversationScreenModule, SavedStateRegistryOwner savedStateRegistryOwner, Bundle bundle) {
        // A null result from the module method makes checkNotNullFromProvides throw
        // NullPointerException instead of handing null on.
        return (ImageViewerViewModelFactory) Preconditions.checkNotNullFromProvides(conversationScreenModule.providesImageViewerViewModelFactory(savedStateRegistryOwner, bundle));
    }
}
