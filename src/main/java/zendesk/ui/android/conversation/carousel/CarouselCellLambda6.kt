/*
 * Shows a ButtonContainer whose single button has isLoading set, so the loaderColor and
 * loaderTrackColor taken from the theme come into play.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

object CarouselCellLambda6 {

    @Composable
    operator fun invoke() {
        // The button stays enabled while loading and is labelled Loading...; the list is rebuilt
        // and wrapped by toImmutableList on each recomposition, and onClick does nothing.
        val buttons = listOf(
            CarouselButtonState(
                text = "Loading...",
                isEnabled = true,
                onClick = { },
                isLoading = true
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
