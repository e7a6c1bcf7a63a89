/*
 * Draws a panel with rounded top corners for ending a conversation: a close icon at the top end,
 * then a centered title, a confirmation message and a full-width action button.
 * EndConversationMenu takes every color and both click callbacks from its caller and hands them
 * down to private composables, so its only state is the close button's remembered interaction
 * source. The isLoading flag swaps the button's label for a tinted animated vector, and atEnd
 * chooses the state that animation is drawn toward. Two previews render the idle and loading
 * looks.
 */
package zendesk.ui.android.conversation.endconversation

import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.FocusBorder

/**
 * Entry point for the menu. It resolves sizes from dimension resources on each composition and
 * arranges the close button above a lazy list of title, subtitle and button. Button clicks are
 * only forwarded to the given lambdas, so the caller owns what happens on close or confirm and
 * must supply isLoading and atEnd itself.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
internal fun EndConversationMenu(
    menuTextColor: Color,
    closeButtonColor: Color,
    backgroundColor: Color,
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    isLoading: Boolean,
    atEnd: Boolean,
    onCloseButtonClick: () -> Unit,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Worked example: a 24dp resource with a fontScale of 1.3 gives a 31.2dp icon, while a
    // fontScale of 1.0 leaves it at 24dp.
    val defaultCloseButtonIconSize = dimensionResource(R.dimen.zuia_end_conversation_menu_close_button_icon_size)
    // Scale the close icon with the user's font size setting
    val closeButtonIconSize = defaultCloseButtonIconSize * LocalConfiguration.current.fontScale
    // The animated vector is loaded here and passed down, so EndConversationButton builds its
    // painter from this instance rather than loading the resource itself.
    val loadingImage = AnimatedImageVector.animatedVectorResource(R.drawable.zuia_animation_loading_juggle)
    // Padding is applied after background, so the colored rounded shape also fills the padded area
    // above and below the content.
    Column(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(
                    topEnd = dimensionResource(id = R.dimen.zuia_end_conversation_menu_corner_radius),
                    topStart = dimensionResource(id = R.dimen.zuia_end_conversation_menu_corner_radius)
                )
            )
            .padding(
                top = dimensionResource(id = R.dimen.zuia_vertical_spacing_large),
                bottom = dimensionResource(id = R.dimen.zuia_vertical_spacing_xxxlarge)
            )
            .testTag(testTag = "ZUIEndConversationMenuTag")
    ) {
        // The close button sits outside the LazyColumn, so it stays above the list and is not part
        // of its scrolling content.
        CloseButton(
            closeButtonColor = closeButtonColor,
            onCloseButtonClick = onCloseButtonClick,
            iconSize = closeButtonIconSize
        )
        // Items are centered horizontally and separated by the xlarge vertical spacing. The order
        // of the three items below sets the reading order: title, message, then button.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.zuia_vertical_spacing_xlarge)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                EndConversationMenuTitle(menuTextColor = menuTextColor)
            }
            item {
                EndConversationMenuSubtitle(menuTextColor = menuTextColor)
            }
            item {
                EndConversationButton(
                    buttonTextColor = buttonTextColor,
                    buttonBackgroundColor = buttonBackgroundColor,
                    isLoading = isLoading,
                    atEnd = atEnd,
                    onButtonClick = onButtonClick,
                    image = loadingImage
                )
            }
        }
    }
}

/**
 * Close control aligned to the end of a full-width row. It wraps an IconButton in FocusBorder and
 * shares one interaction source between them.
 */
@Composable
private fun CloseButton(
    closeButtonColor: Color,
    onCloseButtonClick: () -> Unit,
    iconSize: Dp,
    modifier: Modifier = Modifier
) {
    val borderWidth = dimensionResource(id = R.dimen.zuia_end_conversation_menu_border_width)
    val closeButtonSize = dimensionResource(id = R.dimen.zuia_end_conversation_menu_close_button_size)

    // remember keeps the same source across recompositions. FocusBorder receives this instance, so
    // it observes the interactions that the clickable modifier below emits into it.
    val interactionSource = remember { MutableInteractionSource() }

    // The button size resource is passed as the border radius, and the same color as the icon tint
    // is used for the border.
    FocusBorder(
        borderColor = closeButtonColor,
        borderWidth = borderWidth,
        borderRadius = closeButtonSize,
        interactionSource = interactionSource,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.zuia_horizontal_spacing_small))
            .wrapContentWidth(Alignment.End),
        innerPadding = PaddingValues(
            dimensionResource(id = R.dimen.zuia_end_conversation_close_button_focus_border_padding)
        )
    ) {
        // The clickable modifier reuses onCloseButtonClick and reports its interactions into the
        // shared source. Because indication is null, it adds no visual press effect of its own.
        IconButton(
            onClick = onCloseButtonClick,
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onCloseButtonClick
                )
                .testTag(testTag = "ZUIEndConversationMenuCloseButtonTag")
        ) {
            // The icon size comes from the font-scaled value computed in EndConversationMenu, so
            // it grows with the user's text size. The tint matches the border color.
            Icon(
                painter = painterResource(R.drawable.zuia_ic_cancel),
                contentDescription = stringResource(R.string.zuia_end_conversation_close_button_content_description),
                modifier = Modifier
                    .size(iconSize)
                    .testTag(testTag = "ZUIEndConversationMenuCloseIconTag"),
                tint = closeButtonColor
            )
        }
    }
}

/**
 * The title shows the same string resource as the action button's label. It is made focusable and
 * marked as a heading in semantics, so accessibility services can move focus to it and announce it
 * as a heading.
 */
@Composable
private fun EndConversationMenuTitle(
    menuTextColor: Color,
    modifier: Modifier = Modifier
) {
    // Each dimension value is taken as a plain number and reused as sp. For example, a 20dp
    // resource becomes a 20sp font size, which then follows the user's font scale.
    Text(
        text = stringResource(id = R.string.zuia_end_conversation_button_label),
        modifier = modifier
            .focusable()
            .semantics { heading() }
            .testTag(testTag = "ZUIEndConversationMenuTitleTag")
            .padding(vertical = dimensionResource(id = R.dimen.zuia_vertical_spacing_large)),
        color = menuTextColor,
        textAlign = TextAlign.Center,
        style = TextStyle.Default.copy(
            fontSize = dimensionResource(id = R.dimen.zuia_end_conversation_menu_title_text_size).value.sp,
            fontWeight = FontWeight.W600,
            letterSpacing = dimensionResource(id = R.dimen.zuia_end_conversation_menu_title_letter_spacing).value.sp,
            lineHeight = dimensionResource(id = R.dimen.zuia_end_conversation_menu_title_line_height).value.sp
        )
    )
}

/**
 * The confirmation message below the title, padded horizontally and centered. It uses the smaller
 * text dimensions with normal weight.
 */
@Composable
private fun EndConversationMenuSubtitle(
    menuTextColor: Color,
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(id = R.string.zuia_end_conversation_confirmation_message),
        modifier = modifier
            .padding(horizontal = dimensionResource(R.dimen.zuia_end_conversation_horizontal_spacing_medium))
            .testTag("ZUIEndConversationMenuSubtitleTag"),
        color = menuTextColor,
        textAlign = TextAlign.Center,
        style = TextStyle.Default.copy(
            fontSize = dimensionResource(id = R.dimen.zuia_end_conversation_menu_text_size).value.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = dimensionResource(id = R.dimen.zuia_end_conversation_menu_text_letter_spacing).value.sp,
            lineHeight = dimensionResource(id = R.dimen.zuia_end_conversation_menu_text_line_height).value.sp
        )
    )
}

/**
 * The action button. isLoading decides whether the button shows the loading animation or the text
 * label.
 */
@Suppress("LongParameterList")
@Composable
private fun EndConversationButton(
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    image: AnimatedImageVector,
    isLoading: Boolean,
    atEnd: Boolean,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The first positional argument of buttonColors is the container color. buttonTextColor is the
    // content color and is also applied directly to the label and the animation tint.
    Button(
        onClick = onButtonClick,
        modifier = modifier
            .fillMaxWidth()
            .testTag("ZUIEndConversationMenuButtonTag")
            .padding(horizontal = dimensionResource(R.dimen.zuia_end_conversation_horizontal_spacing_medium)),
        colors = ButtonDefaults.buttonColors(
            buttonBackgroundColor,
            contentColor = buttonTextColor
        )
    ) {
        // While loading, the label is replaced entirely by the animation. The button keeps
        // onClick, so taps still reach onButtonClick in this state.
        if (isLoading) {
            // rememberAnimatedVectorPainter draws the vector toward its end state when atEnd is
            // true and toward its start state when it is false. Changing atEnd between
            // compositions therefore plays the animation in one direction.
            Image(
                painter = rememberAnimatedVectorPainter(image, atEnd),
                contentDescription = stringResource(R.string.zuia_accessibility_loading_label),
                modifier = Modifier.size(dimensionResource(R.dimen.zuia_end_conversation_menu_end_conversation_loading_animation_size)),
                colorFilter = ColorFilter.tint(buttonTextColor)
            )
        } else {
            // The label repeats the subtitle's text size, weight, letter spacing and line height,
            // so the button text matches the message above it.
            Text(
                text = stringResource(id = R.string.zuia_end_conversation_button_label),
                color = buttonTextColor,
                textAlign = TextAlign.Center,
                style = TextStyle.Default.copy(
                    fontSize = dimensionResource(id = R.dimen.zuia_end_conversation_menu_text_size).value.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = dimensionResource(R.dimen.zuia_end_conversation_menu_text_letter_spacing).value.sp,
                    lineHeight = dimensionResource(id = R.dimen.zuia_end_conversation_menu_text_line_height).value.sp
                )
            )
        }
    }
}

/**
 * Idle state: the button shows its text label.
 */
@Preview(showBackground = true)
@Composable
private fun EndConversationMenuPreview() {
    UiComposeAndroidTheme {
        EndConversationMenu(
            onCloseButtonClick = {},
            onButtonClick = {},
            menuTextColor = Color.Black,
            closeButtonColor = Color.Black,
            backgroundColor = Color.White,
            buttonTextColor = Color.White,
            buttonBackgroundColor = Color.Black,
            isLoading = false,
            atEnd = false
        )
    }
}

/**
 * Loading state with atEnd false, so the preview shows the animation in its start state.
 */
@Preview(showBackground = true)
@Composable
private fun EndConversationMenuLoadingPreview() {
    UiComposeAndroidTheme {
        EndConversationMenu(
            onCloseButtonClick = {},
            onButtonClick = {},
            menuTextColor = Color.Black,
            closeButtonColor = Color.Black,
            backgroundColor = Color.White,
            buttonTextColor = Color.White,
            buttonBackgroundColor = Color.Black,
            isLoading = true,
            atEnd = false
        )
    }
}
