package zendesk.ui.android.compose.utils

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Applies [windowInsetsPadding] with adaptive [WindowInsets] based on the current screen orientation.
 *
 * Uses [WindowInsets.safeDrawing] for portrait mode and [WindowInsets.safeContent] for landscape mode.
 *
 * @return The [Modifier] with the appropriate [windowInsetsPadding] applied.
 */
@Composable
fun Modifier.adaptiveWindowInsetsPadding(): Modifier {
    val configuration = LocalConfiguration.current

    val windowInsets =
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape also pads the left and right sides, where cutouts and system bars can sit.
            // safeContent is used here and safeDrawing in portrait. The bottom inset is never
            // applied.
            WindowInsets.safeContent.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
        } else {
            WindowInsets.safeDrawing.only(WindowInsetsSides.Top)
        }

    return this.windowInsetsPadding(windowInsets)
}

/**
 * Makes a Composable `disabled` and not clickable by intercepting all clicks.
 *
 * @return The [Modifier] to disable interaction.
 */
@Composable
fun Modifier.notClickable(): Modifier = then(Modifier.clickable(enabled = false, onClick = {}))

/**
 * Mirrors a painter if the layout direction is RTL.
 *
 * Example of usage:
 * ```
 * val painter = painterResource(id = R.drawable.ic_arrow_back)
 * Image(
 *     painter = painter,
 *     contentDescription = "Back Arrow",
 *     modifier = Modifier.mirror()
 * )
 * ```
 *
 * @return The [Modifier] mirror modifier.
 */
fun Modifier.mirror(): Modifier = this.then(MirrorElement)
