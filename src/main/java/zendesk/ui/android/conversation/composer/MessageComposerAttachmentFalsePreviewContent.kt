/*
 * Renders the message composer for previews with the attachment button hidden, keeping its text
 * and focus in two MutableState holders owned by the caller. Typing writes the new text into text,
 * sending empties it, and focus changes write hasFocus, which then picks the border colour through
 * PreviewHelper on the next recomposition.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import zendesk.ui.android.R

/** Preview content of the message composer without the attachment button. */
internal class MessageComposerAttachmentFalsePreviewContent(
    val text: MutableState<String>,
    val hasFocus: MutableState<Boolean>,
)

@Composable
internal operator fun MessageComposerAttachmentFalsePreviewContent.invoke() {
    /**
     * Reading hasFocus.value and text.value here subscribes this composable to both states, so
     * each write from a callback causes a recomposition. The attachment click does nothing because
     * showAttachment is false.
     */
    MessageComposer(
        text = text.value,
        onTextChange = { text.value = it },
        showAttachment = false,
        cursorColor = colorResource(id = R.color.colorOnBackground),
        textColor = colorResource(id = R.color.colorOnBackground),
        borderColor = PreviewHelper.composerBorderColor(isFocused = hasFocus.value),
        background = MaterialTheme.colorScheme.background,
        attachmentButtonColor = colorResource(id = R.color.colorOnBackground),
        buttonFocusBorderColor = MaterialTheme.colorScheme.onBackground,
        sendButtonColor = colorResource(id = R.color.colorOnBackground),
        onAttachmentButtonClick = { },
        onSendButtonClick = { text.value = "" },
        onFocusChange = { hasFocus.value = it },
        composerModifier = Modifier.background(MaterialTheme.colorScheme.background),
    )
}
