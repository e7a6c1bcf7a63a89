/*
 * Draws one centered notice line across the full available width, with its padding, text size,
 * spacing and alpha taken from app resources. The outer Box handles the accessibility description,
 * the vertical container padding and the test tag, while the inner Text handles the styling.
 */
package zendesk.ui.android.common.noticemessage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.floatResources

/**
 * The caller's color sets only the hue, because the Text replaces its alpha with a resource value,
 * so any alpha passed in is ignored.
 */
@Composable
fun NoticeMessage(
    title: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // The box merges its children and states the title as its content description, so a screen
    // reader reads the notice once.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { contentDescription = title }
            .padding(
                vertical = dimensionResource(id = R.dimen.zuia_activity_message_container_padding_vertical)
            )
            .testTag(tag = "ZUINoticeMessageTitleTag"),
        contentAlignment = Alignment.Center
    ) {
        // Each sp size reuses the raw number of a dp resource, so a 14dp resource becomes 14sp and
        // then follows the user's font scale.
        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.zuia_activity_message_padding_horizontal),
                vertical = dimensionResource(id = R.dimen.zuia_activity_message_text_padding_vertical)
            ),
            color = color.copy(alpha = floatResources(R.integer.zuia_activity_message_text_alpha)),
            textAlign = TextAlign.Center,
            style = TextStyle.Default.copy(
                fontSize = dimensionResource(id = R.dimen.zuia_activity_message_text_size).value.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = dimensionResource(id = R.dimen.zuia_activity_message_letter_spacing).value.sp,
                lineHeight = dimensionResource(id = R.dimen.zuia_activity_message_line_height).value.sp,
            ),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun NoticeMessagePreview() {
    UiComposeAndroidTheme {}
}
