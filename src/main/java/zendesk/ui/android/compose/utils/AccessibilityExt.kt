/*
 * Draws a circular border around the content, shown only while the interaction source reports
 * focus and after a key event has reached this box. Focus gained before any key event leaves the
 * border transparent. Once a key event sets the interaction flag, it stays set for as long as this
 * composable remains in the composition.
 */
package zendesk.ui.android.compose.utils

import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp

@Composable
fun FocusBorder(
    color: Color,
    borderWidth: Dp,
    size: Dp,
    interactionSource: InteractionSource,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit
) {
    val isFocused by interactionSource.collectIsFocusedAsState()
    var shouldShowBorder by remember { mutableStateOf(false) }
    var hasInteracted by remember { mutableStateOf(false) }

    // Update border visibility based on focus (after interaction)
    LaunchedEffect(isFocused, hasInteracted) {
        // The effect restarts whenever either key changes. For example, if the box is focused but
        // no key event has arrived yet, the border stays hidden; the next key event turns it on.
        shouldShowBorder = isFocused && hasInteracted
    }

    // The border colour switches to transparent rather than removing the border, so the box keeps
    // the same size and position whether or not the border is visible.
    Box(
        modifier =
            modifier
                .onKeyEvent {
                    hasInteracted = true
                    // Returning false leaves the key event unconsumed, so it still reaches other
                    // handlers after this one records the interaction.
                    false
                }.padding(padding)
                .size(size)
                .border(
                    width = borderWidth,
                    color = if (shouldShowBorder) color else Color.Transparent,
                    shape = CircleShape
                ).indication(interactionSource, null),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
