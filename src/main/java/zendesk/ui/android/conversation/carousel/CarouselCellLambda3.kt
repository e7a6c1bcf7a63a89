/*
 * Shows a ButtonContainer with a single enabled Action button that is not loading, using the
 * current MaterialTheme colors for content, border and loader.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

object CarouselCellLambda3 {

    @Composable
    operator fun invoke() {
        // A one-element list is built on every recomposition and converted with toImmutableList;
        // onClick is an empty lambda, so pressing the button has no effect.
        val buttons = listOf(
            CarouselButtonState(
                text = "Action",
                isEnabled = true,
                onClick = { },
                isLoading = false
            )
        ).toImmutableList()
        ButtonContainer(
            contentColor = MaterialTheme.colorScheme.onPrimary,
            borderColor = MaterialTheme.colorScheme.primary,
            loaderColor = MaterialTheme.colorScheme.onSurfaceVariant,
            loaderTrackColor = MaterialTheme.colorScheme.surfaceVariant,
            buttons = buttons,
        )
    }
}
