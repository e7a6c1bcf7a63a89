/*
 * Lays out one composer row: an attachment button when showAttachment is set, then the text field,
 * whose placeholder and trailing send button come from MessageComposerPlaceholderContent and
 * MessageComposerSendButtonContent. The field and the send button share one
 * MutableState<TextFieldValue>, so edits, cursor moves and the clear after sending all go through
 * the same holder. Callers only receive plain strings through onTextChange and onSendButtonClick.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import zendesk.ui.android.R

/** Row content of the message composer: optional attachment button and the text field. */
internal class MessageComposerRowContent(
    val showAttachment: Boolean,
    val buttonFocusBorderColor: Color,
    val attachmentButtonColor: Color,
    val attachButtonSemanticDescription: String,
    val onAttachmentButtonClick: () -> Unit,
    val cursorColor: Color,
    val borderColor: Color,
    val textFieldValue: MutableState<TextFieldValue>,
    val onTextChange: (String) -> Unit,
    val onFocusChange: (Boolean) -> Unit,
    val maxLength: Int,
    val textColor: Color,
    val placeholderSemanticDescription: String,
    val sendButtonColor: Color,
    val sendButtonSemanticDescription: String,
    val composerText: String,
    val onSendButtonClick: (String) -> Unit,
)

@Composable
internal operator fun MessageComposerRowContent.invoke(scope: RowScope) {
    /**
     * When false nothing is emitted here, so the text field becomes the first child of the row.
     */
    if (showAttachment) {
        AttachmentButton(
            attachmentIcon = ImageVector.vectorResource(id = R.drawable.zuia_ic_attach),
            buttonFocusBorderColor = buttonFocusBorderColor,
            attachmentButtonColor = attachmentButtonColor,
            attachButtonSemanticDescription = attachButtonSemanticDescription,
            onAttachmentButtonClick = onAttachmentButtonClick,
        )
    }
    /**
     * In onTextChange the lambda parameter shadows the property of the same name, so this@invoke
     * is needed to store the whole value, text and selection together, before the callback gets
     * only the text. onSelectionChange keeps the text and collapses the selection to one index,
     * for example 5 gives start and end both 5.
     */
    ComposerTextField(
        textFieldValue = textFieldValue.value,
        cursorColor = cursorColor,
        borderColor = borderColor,
        onTextChange = { textFieldValue ->
            this@invoke.textFieldValue.value = textFieldValue
            onTextChange(textFieldValue.text)
        },
        onFocusChange = onFocusChange,
        onSelectionChange = { value ->
            textFieldValue.value = textFieldValue.value.copy(selection = TextRange(value))
        },
        maxLength = maxLength,
        textColor = textColor,
        placeholderContent = { MessageComposerPlaceholderContent(textColor, placeholderSemanticDescription).invoke() },
        sendButtonContent = {
            MessageComposerSendButtonContent(
                buttonFocusBorderColor = buttonFocusBorderColor,
                sendButtonColor = sendButtonColor,
                sendButtonSemanticDescription = sendButtonSemanticDescription,
                composerText = composerText,
                textFieldValue = textFieldValue,
                onSendButtonClick = onSendButtonClick,
            ).invoke()
        },
    )
}
