package com.blockchain.componentlib.controls

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme

/** The state of a text input, with the message shown under it. A disabled input takes no typing. */
sealed class TextInputState(val message: String?) {
    class Default(message: String? = null) : TextInputState(message)
    class Success(message: String? = null) : TextInputState(message)
    class Warning(message: String? = null) : TextInputState(message)
    class Error(message: String? = null) : TextInputState(message)
    class Disabled(message: String? = null) : TextInputState(message)
}

/** What sits at the end of a text input. */
sealed interface TextInputTrailing {
    data class Image(val imageResource: ImageResource) : TextInputTrailing
}

@Composable
private fun TextInputState.color(): Color = when (this) {
    is TextInputState.Default -> AppTheme.colors.body
    is TextInputState.Success -> AppTheme.colors.success
    is TextInputState.Warning -> AppTheme.colors.warning
    is TextInputState.Error -> AppTheme.colors.error
    is TextInputState.Disabled -> AppTheme.colors.muted
}

/** [value] when it fits [maxLength], else the text as it was: a change that makes the text too long is dropped. */
fun limitLength(current: String, value: String, maxLength: Int): String = if (value.length <= maxLength) value else current

/**
 * The text input all the styles draw with: an optional label above, the field, and the state's
 * message below. The trailing image changes to [unfocusedTrailing] while the field has no focus,
 * and a tap on it calls [onTrailingClick].
 */
@Composable
fun OutlinedTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    state: TextInputState = TextInputState.Default(),
    readOnly: Boolean = false,
    shape: Shape = AppTheme.shapes.large,
    trailing: TextInputTrailing? = null,
    unfocusedTrailing: TextInputTrailing? = trailing,
    onTrailingClick: () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxLength: Int = Int.MAX_VALUE,
    tag: String? = null,
    containerColor: Color = Color.Transparent,
    borderColor: Color = AppTheme.colors.medium
) {
    var focused by remember { mutableStateOf(false) }
    val stateColor = state.color()
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)) {
        label?.let { Text(text = it, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title) }
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focused = it.isFocused }
                .then(tag?.let { Modifier.testTag(it) } ?: Modifier),
            value = value,
            onValueChange = { onValueChange(limitLength(value, it, maxLength)) },
            enabled = state !is TextInputState.Disabled,
            readOnly = readOnly,
            textStyle = AppTheme.typography.body1.copy(color = AppTheme.colors.title),
            placeholder = placeholder?.let { { Text(text = it, style = AppTheme.typography.body1) } },
            trailingIcon = (if (focused) trailing else unfocusedTrailing)?.let { end ->
                {
                    when (end) {
                        is TextInputTrailing.Image -> Image(
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(onClick = onTrailingClick),
                            imageResource = end.imageResource
                        )
                    }
                }
            },
            isError = state is TextInputState.Error,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            shape = shape,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = containerColor,
                unfocusedContainerColor = containerColor,
                disabledContainerColor = containerColor,
                errorContainerColor = containerColor,
                focusedBorderColor = if (state is TextInputState.Default) AppTheme.colors.primary else stateColor,
                unfocusedBorderColor = if (state is TextInputState.Default) borderColor else stateColor,
                disabledBorderColor = borderColor,
                errorBorderColor = stateColor,
                focusedPlaceholderColor = AppTheme.colors.muted,
                unfocusedPlaceholderColor = AppTheme.colors.muted,
                disabledTextColor = AppTheme.colors.body
            )
        )
        state.message?.let { Text(text = it, style = AppTheme.typography.caption1, color = stateColor) }
    }
}

/** The outlined input on the screen's background. */
@Composable
fun PrimaryOutlinedTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    state: TextInputState = TextInputState.Default(),
    readOnly: Boolean = false,
    shape: Shape = AppTheme.shapes.large,
    trailing: TextInputTrailing? = null,
    unfocusedTrailing: TextInputTrailing? = trailing,
    onTrailingClick: () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxLength: Int = Int.MAX_VALUE,
    tag: String? = null
) = OutlinedTextInput(
    value = value, onValueChange = onValueChange, modifier = modifier, label = label, placeholder = placeholder,
    state = state, readOnly = readOnly, shape = shape, trailing = trailing, unfocusedTrailing = unfocusedTrailing,
    onTrailingClick = onTrailingClick, visualTransformation = visualTransformation, keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions, singleLine = singleLine, maxLines = maxLines, maxLength = maxLength, tag = tag
)

/** The input filled with the secondary background, for forms on cards. */
@Composable
fun SecondaryOutlinedTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    state: TextInputState = TextInputState.Default(),
    readOnly: Boolean = false,
    shape: Shape = AppTheme.shapes.large,
    trailing: TextInputTrailing? = null,
    unfocusedTrailing: TextInputTrailing? = trailing,
    onTrailingClick: () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    maxLength: Int = Int.MAX_VALUE,
    tag: String? = null
) = OutlinedTextInput(
    value = value, onValueChange = onValueChange, modifier = modifier, label = label, placeholder = placeholder,
    state = state, readOnly = readOnly, shape = shape, trailing = trailing, unfocusedTrailing = unfocusedTrailing,
    onTrailingClick = onTrailingClick, visualTransformation = visualTransformation, keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions, singleLine = singleLine, maxLines = maxLines, maxLength = maxLength, tag = tag,
    containerColor = AppTheme.colors.backgroundSecondary,
    borderColor = Color.Transparent
)

/** Takes the focus off the screen's inputs when the keyboard is closed (back, swipe) while one is focused. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ClearFocusOnKeyboardDismiss() {
    val imeVisible = WindowInsets.isImeVisible
    val focusManager = LocalFocusManager.current
    var wasVisible by remember { mutableStateOf(imeVisible) }
    LaunchedEffect(imeVisible) {
        if (wasVisible && !imeVisible) focusManager.clearFocus()
        wasVisible = imeVisible
    }
}

/** A code typed into [length] boxes, one character each; [error] outlines them in the error colour. */
@Composable
fun SecondaryCodeInputField(
    value: String,
    onValueChange: (String) -> Unit,
    length: Int,
    modifier: Modifier = Modifier,
    error: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    BasicTextField(
        modifier = modifier.focusRequester(focusRequester),
        value = value,
        onValueChange = { onValueChange(it.take(length)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)) {
                repeat(length) { index ->
                    Text(
                        modifier = Modifier
                            .size(width = 44.dp, height = 52.dp)
                            .border(
                                1.dp,
                                if (error) AppTheme.colors.error else AppTheme.colors.medium,
                                AppTheme.shapes.medium
                            )
                            .padding(top = AppTheme.dimensions.verySmallSpacing),
                        text = value.getOrNull(index)?.toString().orEmpty(),
                        style = AppTheme.typography.title3,
                        color = AppTheme.colors.title,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}
