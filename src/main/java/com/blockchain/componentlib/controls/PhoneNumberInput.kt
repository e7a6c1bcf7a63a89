package com.blockchain.componentlib.controls

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import com.blockchain.componentlib.theme.AppTheme

/**
 * A phone number: the country's calling [code] before the number field. [regionCode] names the
 * country the number belongs to; with [hasFocus] the field takes the focus when shown.
 */
@Composable
fun PhoneNumberInput(
    code: String,
    regionCode: String,
    phoneNumber: String,
    onPhoneNumberUpdated: (String) -> Unit,
    modifier: Modifier = Modifier,
    hasFocus: Boolean = false,
    state: TextInputState = TextInputState.Default()
) {
    val focusRequester = remember { FocusRequester() }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        verticalAlignment = Alignment.Top
    ) {
        OutlinedTextInput(
            modifier = Modifier.width(88.dp),
            value = code,
            onValueChange = {},
            readOnly = true,
            tag = "PhoneNumberInput_$regionCode",
            singleLine = true
        )
        OutlinedTextInput(
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester)
                .focusable(),
            value = phoneNumber,
            onValueChange = { number -> onPhoneNumberUpdated(number.filter { it.isDigit() }) },
            state = state,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true
        )
    }
    if (hasFocus) {
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}
