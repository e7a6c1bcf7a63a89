/*
 * Draws one tappable row of an option menu, an icon then a text label, with every size and spacing
 * read from dimension resources on each composition. The row handles the click with a ripple in
 * the caller's color and then pads its contents, so the ripple and the tap area take in the
 * padding as well. Accessibility services see the whole row as one button whose description is the
 * label. A preview shows one instance inside the library theme.
 */
package zendesk.ui.android.conversation.optionmenuitem

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme

@Composable
fun OptionMenuItem(
    text: String,
    textColor: Color,
    @DrawableRes iconId: Int,
    iconColor: Color,
    rippleColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The icon is multiplied by the system font scale so it grows along with the text. For
    // example, a 24dp dimension at font scale 1.3 becomes 31.2dp.
    val iconSize = dimensionResource(R.dimen.zuia_option_menu_item_icon_size) * LocalConfiguration.current.fontScale
    // remember keeps the same interaction source across recompositions, so the press state that
    // drives the ripple is not lost while the row redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // The dp dimension's raw number is reused as sp, so 16dp becomes 16.sp. Because it is sp, the
    // text is also scaled by the user's font scale.
    val textSize = dimensionResource(R.dimen.zuia_option_menu_item_text_size)
        .value
        .sp
    val lineHeight = dimensionResource(R.dimen.zuia_option_menu_item_line_height)
        .value
        .sp
    val letterSpacing = dimensionResource(R.dimen.zuia_option_menu_item_letter_spacing)
        .value
        .sp

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    color = rippleColor
                ),
                onClick = onClick
            )
            .padding(
                horizontal = dimensionResource(R.dimen.zuia_horizontal_spacing_medium),
                vertical = dimensionResource(R.dimen.zuia_vertical_spacing_large)
            )
            .testTag("OptionMenuItemTestTag")
            .clearAndSetSemantics {
                // The semantics of the children are cleared, so the label is read once as a button
                // and is not announced again by the Text. The icon already has a null description.
                role = Role.Button
                contentDescription = text
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = iconColor
        )
        // The gap between the icon and the label uses the same dimension as the row's horizontal
        // padding.
        Spacer(modifier = Modifier.size(dimensionResource(R.dimen.zuia_horizontal_spacing_medium)))
        Text(
            text = text,
            color = textColor,
            style = TextStyle.Default.copy(
                fontSize = textSize,
                fontWeight = FontWeight.W400,
                letterSpacing = letterSpacing,
                lineHeight = lineHeight
            )
        )
    }
}

/**
 * The preview passes a clear ripple color, so pressing the row here shows no visible ripple.
 */
@Preview
@Composable
private fun OptionMenuItemPreview() {
    UiComposeAndroidTheme {
        OptionMenuItem(
            text = "Option",
            textColor = colorResource(R.color.zuia_color_black),
            iconId = R.drawable.zuia_ic_settings,
            iconColor = colorResource(R.color.zuia_color_black),
            rippleColor = colorResource(R.color.zuia_color_clear),
            onClick = {},
        )
    }
}
