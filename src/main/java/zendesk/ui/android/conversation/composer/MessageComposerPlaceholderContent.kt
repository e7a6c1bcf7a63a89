/*
 * Draws the composer's empty-field hint by passing a localized hint string and a faded text colour
 * to ComposerPlaceholder.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import zendesk.ui.android.R
import zendesk.ui.android.compose.utils.floatResources

/** Placeholder shown in the composer text field while it is empty. */
internal class MessageComposerPlaceholderContent(
    val textColor: Color,
    val placeholderSemanticDescription: String,
)

@Composable
internal operator fun MessageComposerPlaceholderContent.invoke() {
    /**
     * Color.copy replaces the alpha of textColor with the float read from the dimension resource
     * rather than multiplying it, so any alpha already in textColor is dropped.
     */
    ComposerPlaceholder(
        placeholderText = stringResource(id = R.string.zuia_hint_type_message),
        placeholderColor = textColor.copy(
            alpha = floatResources(id = R.dimen.zuia_message_composer_text_field_placeholder_text_alpha),
        ),
        placeholderSemanticDescription = placeholderSemanticDescription,
    )
}
