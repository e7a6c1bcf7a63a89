/*
 * Previews a MessageComposer bound to the too-long-text state helpers, with its text and focus
 * stored in two MutableState objects supplied by the caller. Each recomposition reads the current
 * values through messageComposerWithTooLongTextPreviewText and
 * messageComposerWithTooLongTextPreviewHasFocus. User input, clearing and focus changes feed back
 * through the matching setters. The colours match the plain preview.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import zendesk.ui.android.R

/**
 * Takes the text and focus holders it reads and writes, and implements Function2<Composer?, Int,
 * Unit> so an instance can be used as a composable content lambda.
 */
internal class MessageComposerWithTooLongTextPreviewContent(
    private val textState: MutableState<String>,
    private val hasFocusState: MutableState<Boolean>,
) : Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // The border colour is recomputed from the focus flag on each composition, so a focus
        // change written by onFocusChanged is what changes the border. The addition click is left
        // as an empty callback.
        MessageComposer(
            text = messageComposerWithTooLongTextPreviewText(textState),
            onValueChange = { setMessageComposerWithTooLongTextPreviewText(textState, it) },
            isEnabled = true,
            initialTextColorResource = colorResource(
                id = R.color.colorOnBackground
            ),
            textCursorColorRes = colorResource(
                id = R.color.colorOnBackground
            ),
            onBorderColor = PreviewHelper.composerBorderColor(
                messageComposerWithTooLongTextPreviewHasFocus(hasFocusState)
            ),
            containerColor = MaterialTheme.colorScheme.background,
            startDrawableContentColor = colorResource(
                id = R.color.colorOnBackground
            ),
            endDrawableContentColor = MaterialTheme.colorScheme.onBackground,
            placeholderTextColor = colorResource(
                id = R.color.colorOnBackground
            ),
            onAdditionClicked = { },
            onTextClearingClick = { setMessageComposerWithTooLongTextPreviewText(textState, "") },
            onFocusChanged = { setMessageComposerWithTooLongTextPreviewHasFocus(hasFocusState, it) },
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        )
    }
}
