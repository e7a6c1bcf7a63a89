/*
 * Renders the top bar of a conversation screen as one horizontal row: a back button, an optional
 * avatar, a title with an optional subtitle, and an optional trailing button supplied by the
 * caller. ConversationHeader is the only public entry point; it lays out the row and hands each
 * part to a private composable. TitleAndSubtitle builds the title style and decides whether
 * SubTitle follows Title. BackButton shares one remembered interaction source between its
 * clickable and the FocusBorder wrapper. An empty string means "absent" for both avatar and
 * subtitle, and the previews exercise those combinations.
 */
package zendesk.ui.android.conversation.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.FocusBorder
import zendesk.ui.android.compose.utils.adaptiveWindowInsetsPadding
import zendesk.ui.android.compose.utils.applyFontPadding
import zendesk.ui.android.compose.utils.mirror
import zendesk.ui.android.conversation.avatar.Avatar

/**
 * Preview with every slot filled except the option button; the long subtitle shows how the
 * weighted text column copes with text that may not fit beside the back button and avatar.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleSubtitleAvatarBackButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            subtitle = "The most very long subtitle abc def ghi",
            avatarUrl = "imageUrl",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
        )
    }
}

/**
 * Same content as the previous preview plus an option button, so the trailing slot competes with
 * the title column for width.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleSubtitleAvatarBackAndOptionButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            subtitle = "Subtitle",
            avatarUrl = "imageUrl",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
            optionButton = {
                IconButton(
                    onClick = {},
                    modifier = Modifier.padding(16.dp),
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.zuia_baseline_info_24),
                        contentDescription = "button",
                        tint = Color(0xB3000000),
                    )
                }
            },
        )
    }
}

/**
 * Long title without an option button, showing truncation driven by Title's maxLines resource and
 * ellipsis.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleSubtitleTruncatedAvatarBackButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Very long long long long long long Agent 1",
            subtitle = "Subtitle",
            avatarUrl = "imageUrl",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
        )
    }
}

/**
 * Long title together with an option button; only the title column is weighted, so the option
 * button keeps its size and the title shrinks further.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleSubtitleTruncatedAvatarBackAndOptionButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Very long long long long long long Agent 1",
            subtitle = "Subtitle",
            avatarUrl = "imageUrl",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
            optionButton = {
                IconButton(
                    onClick = {},
                    modifier = Modifier.padding(16.dp),
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.zuia_baseline_info_24),
                        contentDescription = "button",
                        tint = Color(0xB3000000),
                    )
                }
            },
        )
    }
}

/**
 * Omits subtitle, so its empty default skips SubTitle and the column holds only the title.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleAvatarBackButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            avatarUrl = "imageUrl",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
        )
    }
}

@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleAvatarBackAndOptionButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            avatarUrl = "imageUrl",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
            optionButton = {
                IconButton(
                    onClick = {},
                    modifier = Modifier.padding(16.dp),
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.zuia_baseline_info_24),
                        contentDescription = "button",
                        tint = Color(0xB3000000),
                    )
                }
            },
        )
    }
}

/**
 * No avatarUrl, so the empty default skips Avatar and the title follows the back button directly.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleBackButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
        )
    }
}

/**
 * Back button, title and option button only; both avatar and subtitle fall back to their empty
 * defaults.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleBackAndOptionButtonPreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
            optionButton = {
                IconButton(
                    onClick = {},
                    modifier = Modifier.padding(16.dp),
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.zuia_baseline_info_24),
                        contentDescription = "button",
                        tint = Color(0xB3000000),
                    )
                }
            },
        )
    }
}

/**
 * Title and subtitle with neither avatar nor option button.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
private fun ConversationHeaderTitleSubtitlePreview() {
    UiComposeAndroidTheme {
        ConversationHeader(
            title = "Agent 1",
            subtitle = "Subtitle",
            titleColor = Color(0xDF000000),
            buttonColor = Color(0xB3000000),
            backgroundColor = Color(0x00000000),
            contentDescription = "Agent 1",
            onBackButtonClick = {},
        )
    }
}

/**
 * Only title, the three colors and the back callback are required. contentDescription defaults to
 * the title, so screen readers hear the visible title unless a caller overrides it. subtitle and
 * avatarUrl use an empty string to mean "not shown". titleColor tints both title and subtitle,
 * while buttonColor tints the back icon and its focus border; the option button brings its own
 * styling.
 */
@Composable
fun ConversationHeader(
    title: String,
    titleColor: Color,
    buttonColor: Color,
    backgroundColor: Color,
    onBackButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String = title,
    subtitle: String = "",
    avatarUrl: String = "",
    optionButton: (@Composable () -> Unit)? = null,
) {
    // The caller's modifier comes first, so caller sizing or padding wraps the whole header.
    // background is applied before adaptiveWindowInsetsPadding, so the background color also fills
    // any padding that call adds. The minimum height comes from a dimension resource, so taller
    // content can still grow the row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(R.dimen.zuic_message_toolbar_height))
            .background(backgroundColor)
            .testTag("ConversationHeaderTestTag")
            .adaptiveWindowInsetsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Always shown. This test tag is passed as BackButton's modifier and lands on the
        // FocusBorder wrapper rather than on the icon itself.
        BackButton(
            imageVector = ImageVector.vectorResource(R.drawable.zuia_ic_arrow_back),
            buttonColor = buttonColor,
            onBackButtonClick = onBackButtonClick,
            modifier = Modifier.testTag("ConversationHeaderBackButtonTestTag"),
        )

        // An empty avatarUrl removes Avatar entirely instead of showing the placeholder, so the
        // placeholder drawable only matters once a non-empty URL is given.
        if (avatarUrl.isNotEmpty()) {
            Avatar(
                url = avatarUrl,
                placeholder = R.drawable.zuia_conversation_avatar_default,
                shape = CircleShape,
            )
        }

        // weight(1f) makes Row measure the back button, avatar and option button first and give
        // this column only the width that remains. Long text is therefore ellipsized instead of
        // pushing the option button out of the row.
        TitleAndSubtitle(
            title = title,
            contentDescription = contentDescription,
            color = titleColor,
            modifier = Modifier.weight(1f),
            subtitle = subtitle,
        )

        // Invoked last so the caller's content sits at the end of the row; when null, nothing is
        // added and the title column takes the freed width.
        optionButton?.invoke()
    }
}

/**
 * Stacks the title over an optional subtitle, both tinted with the same color; contentDescription
 * and the heading semantics are applied only to the title.
 */
@Composable
private fun TitleAndSubtitle(
    title: String,
    contentDescription: String,
    color: Color,
    modifier: Modifier = Modifier,
    subtitle: String = "",
) {
    // The horizontal padding is chained onto the weighted modifier from the caller, so it eats
    // into the title's share of the width rather than into the other items of the row.
    Column(
        modifier = modifier.padding(
            start = dimensionResource(id = R.dimen.zuia_spacing_large),
            end = dimensionResource(id = R.dimen.zuia_spacing_large),
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each dimension resource's numeric Dp value is reused as an sp value; for example, a 16dp
        // resource becomes 16.sp and still scales with the user's font size setting. Title
        // receives the style returned by applyFontPadding.
        val style = TextStyle.Default.copy(
            fontSize = dimensionResource(id = R.dimen.zuia_conversation_header_title_text_size).value.sp,
            fontWeight = FontWeight.W500,
            letterSpacing = dimensionResource(id = R.dimen.zuia_conversation_header_title_letter_spacing).value.sp,
            lineHeight = dimensionResource(id = R.dimen.zuia_conversation_header_title_line_height).value.sp,
        ).applyFontPadding()

        Title(
            title = title,
            color = color,
            style = style,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // Replaces the spoken text with contentDescription, which can differ from the
                    // visible, possibly ellipsized title.
                    this.contentDescription = contentDescription
                    // Marks the title as a heading, so accessibility services can jump to it when
                    // navigating by headings.
                    heading()
                }
                .testTag("ConversationHeaderTitleTestTag"),
        )

        // With an empty subtitle nothing is added, so the column height comes from the title alone
        // and the row's vertical centering places the title in the middle.
        if (subtitle.isNotEmpty()) {
            // The bottom padding exists only when a subtitle is shown, so a header with only a
            // title has none.
            SubTitle(
                title = subtitle,
                color = color,
                modifier = Modifier
                    .padding(bottom = dimensionResource(id = R.dimen.zuia_bubble_radius_small))
                    .testTag("ConversationHeaderSubtitleTestTag"),
            )
        }
    }
}

/**
 * Draws the title with the style precomputed by TitleAndSubtitle; the line limit is read from an
 * integer resource, and text beyond it ends in an ellipsis.
 */
@Composable
private fun Title(
    title: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    Text(
        text = title,
        modifier = modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = integerResource(id = R.integer.zuia_conversation_header_maximum_line),
        style = style,
    )
}

/**
 * Unlike Title, builds its own lighter W400 style from the subtitle dimensions, using the same
 * Dp-to-sp reuse, but shares the title's maxLines resource.
 */
@Composable
private fun SubTitle(
    title: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val style = TextStyle.Default.copy(
        fontSize = dimensionResource(id = R.dimen.zuia_conversation_header_subtitle_text_size).value.sp,
        fontWeight = FontWeight.W400,
        letterSpacing = dimensionResource(id = R.dimen.zuia_conversation_header_subtitle_letter_spacing).value.sp,
        lineHeight = dimensionResource(id = R.dimen.zuia_conversation_header_subtitle_line_height).value.sp,
    ).applyFontPadding()

    Text(
        text = title,
        modifier = modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = integerResource(id = R.integer.zuia_conversation_header_maximum_line),
        style = style,
    )
}

/**
 * The icon button sits inside FocusBorder, which receives the button color, border width, size and
 * padding resources, together with the interaction source the button reports to.
 */
@Composable
private fun BackButton(
    imageVector: ImageVector,
    buttonColor: Color,
    onBackButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps one MutableInteractionSource across recompositions; a new instance on each
    // pass would leave FocusBorder watching a different source than the one the clickable emits
    // into.
    val interactionSource = remember { MutableInteractionSource() }
    // The icon's spoken label comes from a string resource, so it follows the device locale rather
    // than a fixed string.
    val backButtonContentDescription =
        stringResource(R.string.zuia_back_button_accessibility_label)
    val borderWidth = dimensionResource(id = R.dimen.zuia_conversation_header_border_width)
    val buttonSize = dimensionResource(id = R.dimen.zuia_conversation_header_back_button_size)
    // The four padding resources become FocusBorder's contentPadding, so each side can be tuned on
    // its own.
    val paddingStart =
        dimensionResource(
            id = R.dimen.zuia_conversation_header_back_button_padding_start,
        )
    val paddingTop =
        dimensionResource(
            id = R.dimen.zuia_conversation_header_back_button_padding_top,
        )
    val paddingBottom =
        dimensionResource(
            id = R.dimen.zuia_conversation_header_back_button_padding_bottom,
        )
    val paddingEnd =
        dimensionResource(
            id = R.dimen.zuia_conversation_header_back_button_padding_end,
        )
    FocusBorder(
        color = buttonColor,
        borderWidth = borderWidth,
        size = buttonSize,
        interactionSource = interactionSource,
        modifier = modifier,
        contentPadding = PaddingValues(
            start = paddingStart,
            top = paddingTop,
            end = paddingEnd,
            bottom = paddingBottom,
        ),
    ) {
        // onBackButtonClick is wired to both IconButton and the clickable modifier. The clickable
        // carries the shared interactionSource with indication = null, so its press and focus
        // interactions flow into that source without drawing an indication of its own.
        IconButton(
            onClick = onBackButtonClick,
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onBackButtonClick,
            ),
        ) {
            // tint reuses buttonColor, so the arrow and the focus border around it always share
            // one color.
            Icon(
                imageVector = imageVector,
                contentDescription = backButtonContentDescription,
                modifier = Modifier.mirror(),
                tint = buttonColor,
            )
        }
    }
}
