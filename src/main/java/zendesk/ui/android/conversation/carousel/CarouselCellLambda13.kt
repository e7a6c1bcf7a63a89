/*
 * Shows a ButtonContainer holding one enabled, idle button labelled Action, styled with the
 * current MaterialTheme colors.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

object CarouselCellLambda13 {

    @Composable
    operator fun invoke() {
        // The list is rebuilt on each recomposition; toImmutableList turns it into the immutable
        // list type passed as buttons, and the empty onClick means a tap does nothing.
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
