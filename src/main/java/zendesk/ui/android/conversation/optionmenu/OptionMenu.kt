/*
 * Draws an option menu as a full-width panel with rounded top corners, a centered heading, and a
 * lazily composed list with one entry per OptionMenuType in the given list. Each entry takes its
 * label and icon from the type's resource ids, and clicking it sends that same type back through
 * onOptionMenuClick. The caller supplies every color, while spacing and text metrics come from
 * dimension resources. Two previews render a one-entry menu and a two-entry menu.
 */
package zendesk.ui.android.conversation.optionmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.conversation.optionmenuitem.OptionMenuItem

/**
 * Entries appear in list order, and an empty list leaves only the heading. optionMenuItemColor is
 * used as both icon tint and text color, and the entries are the only place focusColor is used.
 */
@Composable
fun OptionMenu(
    list: ImmutableList<OptionMenuType>,
    titleColor: Color,
    optionMenuItemColor: Color,
    backgroundColor: Color,
    focusColor: Color,
    onOptionMenuClick: (OptionMenuType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background comes before the padding in the modifier chain, so the colored rounded shape
    // also covers the top and bottom padding. Only the top corners are rounded, which suits a
    // panel anchored to the bottom edge.
    Column(
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.zuia_option_menu_corner_radius),
                    topEnd = dimensionResource(R.dimen.zuia_option_menu_corner_radius),
                ),
            )
            .fillMaxWidth()
            .padding(
                top = dimensionResource(R.dimen.zuia_vertical_spacing_large),
                bottom = dimensionResource(R.dimen.zuia_vertical_spacing_xlarge),
            )
            .testTag("OptionMenuTestTag"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading is focusable and marked as a semantic heading so accessibility navigation
        // can stop on it and announce it as a heading. Each dp resource becomes sp with the same
        // number, so a 16dp value gives 16.sp, which then follows the user's font scale.
        Text(
            text = stringResource(R.string.zuia_options_menu_bottom_sheet_title),
            modifier = Modifier
                .focusable()
                .fillMaxWidth()
                .semantics { heading() }
                .testTag("OptionMenuTitleTestTag")
                .padding(vertical = dimensionResource(R.dimen.zuia_vertical_spacing_large)),
            color = titleColor,
            style = TextStyle.Default.copy(
                fontSize = dimensionResource(R.dimen.zuia_option_menu_title_text_size).value.sp,
                fontWeight = FontWeight.W500,
                letterSpacing = dimensionResource(R.dimen.zuia_option_menu_title_letter_spacing).value.sp,
                lineHeight = dimensionResource(R.dimen.zuia_option_menu_title_line_height).value.sp,
            ),
            textAlign = TextAlign.Center,
        )

        // This gap between the heading and the list reuses the item vertical padding dimension.
        Spacer(Modifier.size(dimensionResource(R.dimen.zuia_option_menu_item_padding_vertical)))
        // spacedBy puts the large vertical spacing only between entries, not before the first
        // entry or after the last one.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("OptionMenuListTestTag"),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.zuia_vertical_spacing_large)),
        ) {
            // Items are indexed by position with no keys, so each slot is tied to its index in the
            // list rather than to its type.
            items(list.size) { index ->
                val type = list[index]

                // remember is keyed on both the callback and the type, so the click lambda stays
                // the same instance across recompositions until either one changes.
                OptionMenuItem(
                    text = stringResource(type.textResId),
                    iconTint = optionMenuItemColor,
                    iconResId = type.iconResId,
                    textColor = optionMenuItemColor,
                    focusColor = focusColor,
                    onClick = remember(onOptionMenuClick, type) {
                        { onOptionMenuClick(type) }
                    },
                )
            }
        }
    }
}

/**
 * Preview showing the menu with a single entry.
 */
@Preview(locale = "en", group = "Option menu")
@Composable
private fun OptionMenuSingleOptionMenuItemPreview() =
    UiComposeAndroidTheme {
        OptionMenu(
            list = persistentListOf(
                OptionMenuType.DownloadTranscript,
            ),
            titleColor = Color.Black,
            optionMenuItemColor = Color.Black,
            backgroundColor = Color.White,
            focusColor = Color.Gray,
            onOptionMenuClick = {},
        )
    }

/**
 * Preview showing two entries, which displays the spacing between list items.
 */
@Preview(locale = "en", group = "Option menu")
@Composable
private fun OptionMenuMultipleOptionsPreview() =
    UiComposeAndroidTheme {
        OptionMenu(
            list = persistentListOf(
                OptionMenuType.DownloadTranscript,
                OptionMenuType.EndConversation,
            ),
            titleColor = Color.Black,
            optionMenuItemColor = Color.Black,
            backgroundColor = Color.White,
            focusColor = Color.Gray,
            onOptionMenuClick = {},
        )
    }
