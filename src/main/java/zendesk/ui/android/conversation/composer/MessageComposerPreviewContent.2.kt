/*
 * Wraps MessageComposer in a callable holder whose two MutableState values are both read and
 * written by it: typing writes text back into its state, and focus changes write hasFocus, whose
 * value then picks the input border color through PreviewHelper.composerBorderColor on the next
 * recomposition. Gaining focus through onComposerFocused clears the text. Send is always enabled
 * and clicking it does nothing.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import zendesk.ui.android.R

@Suppress("MagicNumber")
private class MessageComposerPreviewContent(
    private val text: MutableState<String>,
    private val hasFocus: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The text colour, the background and both disabled send colours all use the same
        // colorOnBackground resource, so in this holder those parts differ only through the theme
        // colours passed for the enabled send button and the modifier background.
        MessageComposer(
            text = text.value,
            onTextChanged = {
                text.value = it
            },
            isSendEnabled = true,
            backgroundColor = colorResource(id = R.color.colorOnBackground),
            composerTextColor = colorResource(id = R.color.colorOnBackground),
            composerInputBorderColor = PreviewHelper.composerBorderColor(hasFocus.value),
            sendButtonEnabledColor = MaterialTheme.colorScheme.background,
            sendButtonDisabledColor = colorResource(R.color.colorOnBackground),
            sendButtonIconColor = MaterialTheme.colorScheme.onBackground,
            sendButtonIconDisabledColor = colorResource(R.color.colorOnBackground),
            onSendClicked = {},
            onComposerFocused = {
                text.value = ""
            },
            onHasFocusChanged = { hasFocused ->
                hasFocus.value = hasFocused
            },
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        )
    }
}
