/*
 * Renders three sample carousel buttons through ButtonContainer, with colours taken from the
 * current Material theme and none of the buttons slowed down.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun CarouselCellActions() {

    // Only the third entry is built with isEnabled false, and all three have empty onClick
    // handlers, so tapping any of them has no effect.
    val previewButtonsState =
        listOf(
                CarouselButtonState(
                    text = "Action 1",
                    isEnabled = true,
                    isSlowDowned = false,
                    onClick = {},
                ),
                CarouselButtonState(
                    text = "Action 2",
                    isEnabled = true,
                    isSlowDowned = false,
                    onClick = {},
                ),
                CarouselButtonState(
                    text = "Action 3",
                    isEnabled = false,
                    isSlowDowned = false,
                    onClick = {},
                ),
            )
            .toImmutableList()
    // The colours are read from MaterialTheme during composition, so they follow whatever theme
    // encloses this call.
    ButtonContainer(
        buttonTextColor = MaterialTheme.colorScheme.onPrimary,
        buttonBackgroundColor = MaterialTheme.colorScheme.primary,
        disabledButtonTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
        disabledButtonBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
        buttonsState = previewButtonsState,
    )
}
