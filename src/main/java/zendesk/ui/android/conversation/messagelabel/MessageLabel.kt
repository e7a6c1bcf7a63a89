/*
 * Draws a short author label as one Compose Text. Its size, weight, letter spacing and line height
 * come from dimension resources, and screen readers get a description formatted from the label
 * text in place of the raw text. The caller supplies the text and color. Two previews render the
 * label inside the app theme: one with a resource color and one with the theme's primary color.
 */
package zendesk.ui.android.conversation.messagelabel

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme

@Composable
public fun MessageLabel(
    labelText: String,
    labelColor: Color,
    modifier: Modifier = Modifier,
) {
    // Passes labelText as the format argument of the accessibility author-label string, and the
    // result becomes the node's content description.
    val messageLabelContentDescription: String = stringResource(
        id = R.string.zuia_accessibility_author_label,
        labelText
    )
    // The Dp value of each dimension is reused as a number of sp, so a 12dp resource gives 12.sp.
    val localTextStyle = TextStyle.Default.copy(
        fontSize = dimensionResource(id = R.dimen.zuia_message_label_text_size).value.sp,
        fontWeight = FontWeight.W400,
        letterSpacing = dimensionResource(id = R.dimen.zuia_message_label_letter_spacing).value.sp,
        lineHeight = dimensionResource(id = R.dimen.zuia_message_label_line_height).value.sp,
    )
    // The test tag finds this Text in UI tests, and focusable lets accessibility focus stop on the
    // label. The semantics block is remembered and keyed on the description, so it is rebuilt only
    // when that string changes.
    Text(
        text = labelText,
        modifier = modifier
            .wrapContentHeight()
            .testTag("MessageLabelTextTestTag")
            .semantics(
                properties = remember<SemanticsPropertyReceiver.() -> Unit>(messageLabelContentDescription) {
                    {
                        contentDescription = messageLabelContentDescription
                    }
                })
            .focusable(),
        color = labelColor,
        style = localTextStyle
    )
}

@Preview
@Composable
private fun MessageLabelPreview() {
    UiComposeAndroidTheme {
        MessageLabel(
            labelText = "AI Agent",
            labelColor = colorResource(id = R.color.colorOnBackground),
        )
    }
}

/**
 * Same label, tinted with the primary color that MaterialTheme supplies inside
 * UiComposeAndroidTheme.
 */
@Preview
@Composable
private fun MessageLabelAIPreview() {
    UiComposeAndroidTheme {
        MessageLabel(
            labelText = "AI Agent",
            labelColor = MaterialTheme.colorScheme.primary,
        )
    }
}
