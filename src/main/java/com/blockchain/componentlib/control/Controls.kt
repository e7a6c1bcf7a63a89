package com.blockchain.componentlib.control

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Search
import com.blockchain.componentlib.theme.AppTheme
import androidx.compose.material3.Checkbox as MaterialCheckbox

enum class CheckboxState {
    Checked, Unchecked
}

/** A checkbox; a tap reports the new checked value, the caller keeps the state. */
@Composable
fun Checkbox(
    state: CheckboxState,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    MaterialCheckbox(
        modifier = modifier,
        checked = state == CheckboxState.Checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = AppTheme.colors.primary,
            uncheckedColor = AppTheme.colors.medium,
            checkmarkColor = Color.White
        )
    )
}

enum class RadioButtonState {
    Unselected, Selected, Error
}

/** A radio button; a tap on an unselected one reports true. An error one is drawn in the error colour. */
@Composable
fun Radio(
    state: RadioButtonState,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    RadioButton(
        modifier = modifier,
        selected = state == RadioButtonState.Selected,
        onClick = { onCheckedChange(true) },
        enabled = enabled,
        colors = RadioButtonDefaults.colors(
            selectedColor = AppTheme.colors.primary,
            unselectedColor = if (state == RadioButtonState.Error) AppTheme.colors.error else AppTheme.colors.medium
        )
    )
}

@Composable
fun PrimarySwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    Switch(
        modifier = modifier,
        checked = checked,
        onCheckedChange = onCheckedChange,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = AppTheme.colors.primary,
            checkedThumbColor = Color.White,
            uncheckedTrackColor = AppTheme.colors.medium,
            uncheckedThumbColor = Color.White,
            uncheckedBorderColor = Color.Transparent
        )
    )
}

/** The outlined search field both searches draw with: one line, a search icon at the start, a search key. */
@Composable
private fun OutlinedSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    OutlinedTextField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        textStyle = AppTheme.typography.body1.copy(color = AppTheme.colors.title),
        placeholder = { Text(text = placeholder, style = AppTheme.typography.body1, color = AppTheme.colors.muted) },
        leadingIcon = { Image(imageResource = Icons.Search.withTint(AppTheme.colors.muted)) },
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = keyboardActions,
        shape = AppTheme.shapes.large,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = AppTheme.colors.primary,
            unfocusedBorderColor = AppTheme.colors.medium
        )
    )
}

/**
 * A search field that reports each change of the query. While it holds text it ends in a cancel
 * button that empties it and takes the focus away.
 */
@Composable
fun CancelableOutlinedSearch(
    onQueryChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    value: String = "",
    onFocusChanged: (Boolean) -> Unit = {}
) {
    var query by remember { mutableStateOf(value) }
    val focusManager = LocalFocusManager.current
    OutlinedSearchField(
        modifier = modifier.onFocusChanged { onFocusChanged(it.isFocused) },
        value = query,
        onValueChange = {
            query = it
            onQueryChanged(it)
        },
        placeholder = placeholder,
        trailingIcon = if (query.isNotEmpty()) {
            {
                Image(
                    modifier = Modifier
                        .size(20.dp)
                        .clickable {
                            query = ""
                            onQueryChanged("")
                            focusManager.clearFocus()
                        },
                    imageResource = Icons.Close.withTint(AppTheme.colors.muted)
                )
            }
        } else {
            null
        },
        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() })
    )
}

/** A search field without a cancel button, showing [query]; it takes focus only while [isFocusable]. */
@Composable
fun NonCancelableOutlinedSearch(
    onQueryChanged: (String) -> Unit,
    query: String,
    modifier: Modifier = Modifier,
    label: String = "",
    isFocusable: Boolean = true
) {
    OutlinedSearchField(
        modifier = modifier.focusProperties { canFocus = isFocusable },
        value = query,
        onValueChange = onQueryChanged,
        placeholder = label
    )
}
