/*
 * Describes one composer button icon as plain data and draws it on demand: the class holds the
 * test tag, vector, content description and tint, and the invoke extension turns them into a
 * Material 3 Icon.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource

import zendesk.ui.android.R

/** Icon content drawn inside the focus border of a composer button. */
internal class ButtonFocusBorderIcon(
    val iconTestTag: String,
    val imageVector: ImageVector,
    val iconContentDescription: String,
    val iconColor: Color,
)

@Composable
internal operator fun ButtonFocusBorderIcon.invoke() {
    /**
     * requiredSize forces the icon to the size from the dimension resource even when the parent
     * offers other constraints, so icons drawn here keep one fixed footprint.
     */
    Icon(
        modifier = Modifier
            .requiredSize(dimensionResource(id = R.dimen.zuia_message_composer_icon_size))
            .testTag(iconTestTag),
        imageVector = imageVector,
        contentDescription = iconContentDescription,
        tint = iconColor,
    )
}
