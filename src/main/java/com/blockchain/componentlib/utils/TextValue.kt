package com.blockchain.componentlib.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A text that view state can hold before there is a composition: a string resource with its arguments, or a plain string. */
sealed class TextValue {
    data class IntResValue(
        @StringRes val value: Int,
        val args: List<Any> = emptyList()
    ) : TextValue()

    data class StringValue(val value: String) : TextValue()
}

@Composable
fun TextValue.value(): String = when (this) {
    is TextValue.IntResValue -> stringResource(value, *args.toTypedArray())
    is TextValue.StringValue -> value
}
