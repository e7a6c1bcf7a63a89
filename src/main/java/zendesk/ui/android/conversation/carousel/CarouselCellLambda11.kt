/*
 * Shows a ButtonContainer that holds no buttons, with every color read from the current
 * MaterialTheme.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf

object CarouselCellLambda11 {

    @Composable
    operator fun invoke() {
        // persistentListOf() with no arguments gives an empty immutable list, so this call covers
        // the container's empty case.
        ButtonContainer(
            contentColor = MaterialTheme.colorScheme.onPrimary,
            borderColor = MaterialTheme.colorScheme.primary,
            loaderColor = MaterialTheme.colorScheme.onSurfaceVariant,
            loaderTrackColor = MaterialTheme.colorScheme.surfaceVariant,
            buttons = persistentListOf(),
        )
    }
}
