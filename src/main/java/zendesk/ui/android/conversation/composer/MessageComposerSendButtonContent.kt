/*
 * Builds the composer's send button and wires its click to the text field state it shares with the
 * row.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.TextFieldValue

import zendesk.ui.android.R

/** Send button shown inside the composer text field. */
internal class MessageComposerSendButtonContent(
    val buttonFocusBorderColor: Color,
    val sendButtonColor: Color,
    val sendButtonSemanticDescription: String,
    val composerText: String,
    val textFieldValue: MutableState<TextFieldValue>,
    val onSendButtonClick: (String) -> Unit,
)

@Composable
internal operator fun MessageComposerSendButtonContent.invoke() {
    /**
     * Enablement follows composerText, not the shared field state, so "  " disables the button and
     * " hi" enables it. On click the field is reset to an empty value with the cursor at 0 before
     * the callback runs, so "  hi  " is delivered as "hi" and the callback already sees an empty
     * field.
     */
    SendButton(
        sendIcon = ImageVector.vectorResource(id = R.drawable.zuia_ic_send),
        buttonFocusBorderColor = buttonFocusBorderColor,
        sendButtonColor = sendButtonColor,
        sendButtonSemanticDescription = sendButtonSemanticDescription,
        isSendEnabled = composerText.isNotBlank(),
        onSendButtonClick = {
            // Clear the field and hand the trimmed text to the caller.
            val text = textFieldValue.value.text.trim()
            textFieldValue.value = TextFieldValue("")
            onSendButtonClick(text)
        },
    )
}
