/*
 * Saved-state ViewModel factory whose create method ignores the requested key, class and saved
 * state and always returns a fresh ImageViewerViewModel.
 */
package zendesk.messaging.android.internal.conversationscreen;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

public final class ImageViewerViewModelFactory extends AbstractSavedStateViewModelFactory {

    public ImageViewerViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs) {
        super(owner, defaultArgs);
    }

    @Override
    public ViewModel create(
            String key,
            Class modelClass,
            SavedStateHandle handle) {
        // Each argument is dereferenced so that a null one throws NullPointerException, and none
        // of them is used afterwards.
        key.getClass();
        modelClass.getClass();
        handle.getClass();
        return new ImageViewerViewModel();
    }
}
