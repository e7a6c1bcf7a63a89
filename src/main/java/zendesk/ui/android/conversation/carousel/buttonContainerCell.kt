/*
 * Holds a composable lambda that draws a ButtonContainer with one preselected action button,
 * taking its selected and unselected colors from the current MaterialTheme color scheme.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList

/**
 * Reads MaterialTheme.colorScheme, so it must be invoked inside a composition.
 */
internal val buttonContainerCell = @Composable {
    ButtonContainer(
        actionsAreaSelectedTextColor = MaterialTheme.colorScheme.onPrimary,
        actionsAreaSelectedBackgroundColor = MaterialTheme.colorScheme.primary,
        actionsAreaTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
        actionsAreaBackgroundColor = MaterialTheme.colorScheme.surfaceVariant,
        buttons = listOf(CarouselButtonState(text = "Action", isActionSelected = true, action = {}, hasSwitch = false)).toImmutableList(),
    )
}
