/*
 * Renders a chat message composer in Jetpack Compose: a padded row that holds an optional
 * attachment button, a bordered multi-line text field with a placeholder, and an animated send
 * button. MessageComposer keeps the editable TextFieldValue in saveable state and passes it, with
 * a setter lambda, the colours and the callbacks, to messageComposerContent inside
 * ComposerContainer. Edits are cut to maxLength in the text field before they reach that state.
 * Key presses go to composerKeyEventHandler along with the current value, focus manager and layout
 * direction. Both buttons are drawn by ButtonFocusBorder, whose one interaction source drives both
 * the focus border and the click handling.
 */
package zendesk.ui.android.conversation.composer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.FocusBorder
import zendesk.ui.android.compose.utils.applyFontPadding
import zendesk.ui.android.compose.utils.floatResources

/**
 * Entry point of the composer: it owns the local text state and forwards text changes, focus
 * changes, sends and attachment clicks to the caller's lambdas; maxLength defaults to
 * Int.MAX_VALUE, so text is not cut unless a limit is given.
 */
@Composable
internal fun MessageComposer(
    composerText: String,
    onSendClick: (String) -> Unit,
    showAttachmentButton: Boolean,
    cursorColor: Color,
    borderColor: Color,
    textColor: Color,
    backgroundColor: Color,
    sendButtonFocusBorderColor: Color,
    attachmentIconColor: Color,
    attachmentFocusBorderColor: Color,
    onAttachmentClick: () -> Unit,
    onTextChanged: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    shouldTakeTextFromVM: Boolean = false,
    maxLength: Int = Int.MAX_VALUE
) {
    val sendAccessibilityDesc = stringResource(R.string.zuia_send_button_accessibility_label)

    val attachmentAccessibilityDesc = stringResource(R.string.zuia_label_add_attachments)

    val placeholderText = stringResource(R.string.zuia_hint_type_message)

    // With an attachment button the row gets its own start padding dimension; without one it uses
    // the horizontal padding, so the start and end insets match.
    val startPaddingWithAttachment = if (showAttachmentButton) {
        dimensionResource(id = R.dimen.zuia_message_composer_layout_padding_start_with_attachment)
    } else {
        dimensionResource(id = R.dimen.zuia_message_composer_layout_padding_horizontal)
    }
    val verticalPadding = dimensionResource(id = R.dimen.zuia_message_composer_layout_padding_vertical)
    val horizontalPadding = dimensionResource(id = R.dimen.zuia_message_composer_layout_padding_horizontal)

    // TextFieldValue.Saver keeps both text and selection across configuration changes;
    // composerText only seeds the first composition, and later values arrive through the effect
    // below.
    var textFieldValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(composerText))
    }
    // Keyed on composerText, this effect restarts each time the string changes and also runs once
    // on first composition; when shouldTakeTextFromVM is false, outside changes are ignored and
    // the local text wins. TextFieldValue(String) sets the selection to TextRange.Zero, so taking
    // the view model's text puts the cursor back at the start.
    LaunchedEffect(composerText) {
        if (shouldTakeTextFromVM) {
            textFieldValue = TextFieldValue(composerText)
        }
    }
    ComposerContainer(
        backgroundColor = backgroundColor,
        contentPadding = PaddingValues(
            start = startPaddingWithAttachment,
            top = verticalPadding,
            end = horizontalPadding,
            bottom = verticalPadding
        ),
        modifier = modifier
    ) {
        // The arguments are positional and several neighbouring ones are Colors, so a swapped pair
        // still compiles; the order must follow messageComposerContent's parameter list. The
        // lambda is the only path for writing the local text state back.
        messageComposerContent(
            showAttachmentButton,
            attachmentFocusBorderColor,
            borderColor,
            attachmentAccessibilityDesc,
            onAttachmentClick,
            attachmentIconColor,
            textColor,
            textFieldValue,
            { newTextFieldValue -> textFieldValue = newTextFieldValue },
            onSendClick,
            onFocusChanged,
            maxLength,
            sendButtonFocusBorderColor,
            placeholderText,
            cursorColor,
            sendAccessibilityDesc,
            composerText,
            onTextChanged
        )
    }
}

@Composable
private fun ComposerTextField(
    textFieldValue: TextFieldValue,
    cursorColor: Color,
    borderColor: Color,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onUpdateCursorPosition: (Int) -> Unit,
    modifier: Modifier = Modifier,
    maxLength: Int = Int.MAX_VALUE,
    textColor: Color = Color.Unspecified,
    placeholder: @Composable () -> Unit = {},
    trailingContent: @Composable () -> Unit
) {
    // One rounded shape, built from the composer radius dimension, is used to draw the border
    // around the whole field row.
    val topCornerRadius = RoundedCornerShape(dimensionResource(id = R.dimen.zuia_message_composer_radius))
    // Composition locals can't be read inside the non-composable onPreviewKeyEvent lambda, so the
    // focus manager and layout direction are captured here and passed to the key handler.
    val focusManager = LocalFocusManager.current
    val layoutDirection = LocalLayoutDirection.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                dimensionResource(id = R.dimen.zuia_message_composer_border_width),
                borderColor,
                topCornerRadius
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // Each edit is cut with take(maxLength), which counts UTF-16 chars, so an emoji such as 🍣
        // uses two. For example, with maxLength 5, pasting "hello world" stores "hello". take
        // throws for a negative count, so maxLength must be zero or more. The weight(1f) modifier
        // gives the field whatever width trailingContent leaves.
        BasicTextField(
            value = textFieldValue,
            onValueChange = { textField ->
                onValueChange(textField.copy(text = textField.text.take(maxLength)))
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .defaultMinSize(
                    minHeight = dimensionResource(id = R.dimen.zuia_message_composer_text_field_size)
                )
                .onFocusChanged { focusChangedState -> onFocusChanged(focusChangedState.hasFocus) }
                .testTag("ZUIComposerFieldTestTag")
                .onPreviewKeyEvent { keyEvent: KeyEvent ->
                    composerKeyEventHandler(
                        keyEvent = keyEvent.nativeKeyEvent,
                        textFieldValue,
                        focusManager,
                        layoutDirection,
                        onUpdateCursorPosition
                    )
                },
            textStyle = applyFontPadding(
                TextStyle(
                    color = textColor,
                    fontSize = dimensionResource(R.dimen.zuia_message_composer_text_font_size)
                        .value.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = floatResources(R.dimen.zuia_message_composer_letter_spacing).sp,
                    lineHeight = dimensionResource(R.dimen.zuia_message_composer_line_height)
                        .value.sp,
                    hyphens = Hyphens.None
                )
            ),
            keyboardOptions = ComposerAttributes.keyboardOptions,
            maxLines = composerMaxLinesCount(),
            cursorBrush = SolidColor(cursorColor),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(
                            start = dimensionResource(R.dimen.zuia_message_composer_text_padding_start),
                            top = dimensionResource(R.dimen.zuia_message_composer_text_padding_vertical),
                            end = dimensionResource(R.dimen.zuia_message_composer_text_padding_end),
                            bottom = dimensionResource(R.dimen.zuia_message_composer_text_padding_vertical)
                        ),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The placeholder is composed only while the text is empty; it sits under
                    // innerTextField in the same CenterStart box, so the cursor is drawn over the
                    // hint.
                    if (textFieldValue.text.isEmpty()) placeholder()
                    innerTextField()
                }
            }
        )
        // Trailing content shares the bottom-aligned row, so it stays on the lower edge while the
        // field grows to several lines.
        trailingContent()
    }
}

@Composable
private fun SendButton(
    imageVector: ImageVector,
    focusBorderColor: Color,
    iconColor: Color,
    iconContentDescription: String,
    visible: Boolean,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This reads the Android Configuration's layout direction, not LocalLayoutDirection, and hands
    // it to both transition builders so the slide matches the text direction.
    val configuration = LocalConfiguration.current
    val layoutDirection = configuration.layoutDirection
    val sendButtonEnterTransform = sendButtonEnterTransition(layoutDirection)
    val sendButtonExitTransform = sendButtonExitTransition(layoutDirection)
    // Size, circle clip and transparent background are set on the AnimatedVisibility wrapper, so
    // the enter and exit animations stay inside a circle of the send button size.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier
            .requiredSize(
                size = dimensionResource(id = R.dimen.zuia_message_composer_send_button_size)
            )
            .clip(CircleShape)
            .background(Color.Transparent),
        enter = sendButtonEnterTransform,
        exit = sendButtonExitTransform,
        label = "SendingIconAnimatedVisibility"
    ) {
        ButtonFocusBorder(
            imageVector = imageVector,
            iconColor = iconColor,
            focusBorderColor = focusBorderColor,
            iconContentDescription = iconContentDescription,
            onButtonClick = onButtonClick,
            buttonTestTag = "ZUISendButtonTestTag",
            iconTestTag = "ZUISendIconTestTag"
        )
    }
}

/**
 * Shared outer row: padding is applied after the background, so the colour also fills the padded
 * area; isTraversalGroup makes screen readers visit its children together before moving on.
 */
@Composable
private fun ComposerContainer(
    backgroundColor: Color,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // Bottom alignment keeps the buttons level with the last line of a growing text field; the
    // minimum height keeps an empty composer at the layout height dimension.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = dimensionResource(id = R.dimen.zuia_message_composer_layout_height)
            )
            .background(backgroundColor)
            .padding(contentPadding)
            .semantics { isTraversalGroup = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        content()
    }
}

@Composable
private fun ComposerPlaceholder(
    placeholderText: String,
    textColor: Color,
    placeholderAccessibilityDesc: String,
    modifier: Modifier = Modifier
) {
    // The placeholder is marked non-focusable and carries its own content description; it is
    // limited to one line with an ellipsis, and it uses the field's font size and line height so
    // it lines up with typed text.
    Text(
        text = placeholderText,
        modifier = modifier
            .focusable(false)
            .semantics {
                contentDescription = placeholderAccessibilityDesc
            }
            .testTag("ZUIComposerFieldPlaceholderTextTestTag"),
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = applyFontPadding(
            TextStyle(
                fontSize = dimensionResource(R.dimen.zuia_message_composer_text_font_size)
                    .value.sp,
                lineHeight = dimensionResource(R.dimen.zuia_message_composer_line_height).value.sp
            )
        )
    )
}

@Composable
private fun AttachmentButton(
    imageVector: ImageVector,
    focusBorderColor: Color,
    iconColor: Color,
    iconContentDescription: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A thin wrapper that gives the shared focus-border button the attachment test tags.
    ButtonFocusBorder(
        imageVector = imageVector,
        iconColor = iconColor,
        focusBorderColor = focusBorderColor,
        iconContentDescription = iconContentDescription,
        onButtonClick = onButtonClick,
        buttonTestTag = "ZUIAttachmentButtonTestTag",
        iconTestTag = "ZUIAttachmentIconTestTag",
        modifier = modifier
    )
}

@Composable
private fun ButtonFocusBorder(
    imageVector: ImageVector,
    focusBorderColor: Color,
    iconColor: Color,
    iconContentDescription: String,
    onButtonClick: () -> Unit,
    buttonTestTag: String,
    iconTestTag: String,
    modifier: Modifier = Modifier
) {
    // A single remembered interaction source is shared by FocusBorder and clickable, so focus on
    // the button changes the border; remember keeps the same instance across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    FocusBorder(
        borderColor = focusBorderColor,
        borderWidth = dimensionResource(id = R.dimen.zuia_message_composer_focus_border_width),
        borderRoundSize = dimensionResource(id = R.dimen.zuia_message_composer_focus_icon_size),
        interactionSource = interactionSource,
        modifier = modifier
    ) {
        // onButtonClick is wired both to IconButton's onClick and to the inner clickable, whose
        // indication = null draws no ripple for that clickable.
        IconButton(
            onClick = onButtonClick,
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onButtonClick
                )
                .testTag(buttonTestTag)
        ) {
            buttonFocusBorderIcon(iconTestTag, imageVector, iconContentDescription, iconColor)
        }
    }
}

// region Preview

@ZendeskPreviewWhite
@Composable
private fun MessageComposerPreview() {
    // Each preview holds its own message and focus state and hands both to a content helper, so
    // the previews don't share state.
    val message = rememberSaveable { mutableStateOf("") }
    val hasFocus = rememberSaveable { mutableStateOf(false) }
    UiComposeAndroidTheme {
        Surface {
            messageComposerPreviewContent(message, hasFocus)
        }
    }
}

@ZendeskPreviewDisplaySizeLandscape
@Composable
private fun MessageComposerAttachmentFalsePreview() {
    // Same state setup as the default preview, rendered with the landscape display-size preview
    // annotation.
    val message = rememberSaveable { mutableStateOf("") }
    val hasFocus = rememberSaveable { mutableStateOf(false) }
    UiComposeAndroidTheme {
        Surface {
            attachmentFalsePreviewContent(message, hasFocus)
        }
    }
}

@ZendeskPreviewDisplaySizeLandscape
@Composable
private fun MessageComposerWithTooLongTextPreview() {
    // The six-line sample mixes digits, newlines and a two-char emoji, exercising multi-line
    // layout and char counting in the field.
    val message = rememberSaveable { mutableStateOf("1\n2 🍣\n3 🍣\n4 🍣\n5 🍣\n6 🍣") }
    val hasFocus = rememberSaveable { mutableStateOf(false) }
    UiComposeAndroidTheme {
        Surface {
            withTooLongTextPreviewContent(message, hasFocus)
        }
    }
}

@ZendeskPreviewDisplaySizeLandscape
@Composable
private fun MessageComposerWithTooLongTextWithFocusPreview() {
    // Same six-line sample as the previous preview, passed to the with-focus content helper.
    val message =
        rememberSaveable { mutableStateOf("1\n2 🍣\n3 🍣\n4 🍣\n5 🍣\n6 🍣") }
    val hasFocus = rememberSaveable { mutableStateOf(false) }
    UiComposeAndroidTheme {
        Surface {
            withTooLongTextWithFocusPreviewContent(message, hasFocus)
        }
    }
}

@ZendeskPreviewDisplaySizeLandscape
@Composable
private fun MessageComposerLandscapeLongTextPreview() {
    // The same six-line sample again, rendered through the landscape long-text content helper.
    val message =
        rememberSaveable { mutableStateOf("1\n2 🍣\n3 🍣\n4 🍣\n5 🍣\n6 🍣") }
    val hasFocus = rememberSaveable { mutableStateOf(false) }
    UiComposeAndroidTheme {
        Surface {
            landscapeLongTextPreviewContent(message, hasFocus)
        }
    }
}

// endregion
