/*
 * Draws a "more options" icon button wrapped in a FocusBorder, with the icon tint and the border
 * color both taken from iconColor. One remembered MutableInteractionSource is passed to
 * FocusBorder and to the clickable modifier on the IconButton, so both refer to the same
 * interaction stream. The padding and accessibility label come from resources unless the caller
 * overrides them.
 */
package zendesk.ui.android.conversation.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import zendesk.ui.android.R
import zendesk.ui.android.compose.utils.FocusBorder

/**
 * Default padding and content description are resolved from resources during composition; the
 * preview below overrides padding with 0.dp.
 */
@Composable
fun OptionButton(
    iconColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(
        start = dimensionResource(id = R.dimen.zuia_conversation_header_option_button_padding_start),
        top = dimensionResource(id = R.dimen.zuia_conversation_header_option_button_padding_top),
        end = dimensionResource(id = R.dimen.zuia_conversation_header_option_button_padding_end),
        bottom = dimensionResource(id = R.dimen.zuia_conversation_header_option_button_padding_bottom)
    ),
    contentDescription: String = stringResource(R.string.zuia_options_button_accessibility_label)
) {
    // remember keeps one interaction source across recompositions, so the border and the clickable
    // modifier keep sharing the same instance.
    val interactionSource = remember { MutableInteractionSource() }
    // The corner radius reuses the option button size dimension, and the test tag is appended to
    // the caller's modifier so tests can locate this button.
    FocusBorder(
        borderColor = iconColor,
        borderWidth = dimensionResource(id = R.dimen.zuia_conversation_header_border_width),
        borderRadius = dimensionResource(id = R.dimen.zuia_conversation_header_option_button_size),
        interactionSource = interactionSource,
        modifier = modifier.testTag("OptionButtonTestTag"),
        padding = values
    ) {

        // The button's clicks go through the interaction source shared with the focus border.
        IconButton(
            onClick = onClick,
            modifier = Modifier.clickable(
                indication = null,
                onClick = onClick,
                interactionSource = interactionSource
            )
        ) {

            // The vector is loaded from a drawable resource; tint matches the border color.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.zuia_more_options),
                contentDescription,
                tint = iconColor
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 300)
@Composable
private fun OptionButtonPreview() {
    Surface(
        modifier = Modifier.background(Color.White)
    ) {
        // Zero padding keeps the preview tight around the button.
        OptionButton(
            iconColor = Color.Black,
            onClick = {},
            values = PaddingValues(0.dp)
        )
    }
}
