/*
 * Keeps one ImageViewerState in a MutableStateFlow and exposes it read-only; refreshTheme swaps in
 * a new theme while keeping the authorization token.
 */
package zendesk.messaging.android.internal.conversationscreen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import zendesk.messaging.android.internal.model.MessagingTheme

internal class ImageViewerViewModel(): ViewModel() {
    private val _imageViewerState = MutableStateFlow(
        ImageViewerState()
    )
    val imageViewerState: StateFlow<ImageViewerState> = _imageViewerState.asStateFlow()

    internal fun refreshTheme(theme: MessagingTheme) {
        // A theme equal to the current one causes no update.
        if (imageViewerState.value.messagingTheme != theme) {
            // update retries the copy if the state changes concurrently, so other fields are not
            // lost.
            _imageViewerState.update {
                it.copy(
                    messagingTheme = theme
                )
            }
        }
    }
}
