package com.blockchain.componentlib.keyboard

import java.text.DecimalFormatSymbols
import java.util.Locale

/** A key of the [NumericKeyboard]: a digit, the locale's decimal separator, or backspace. */
sealed interface KeyboardButton {
    data class Value(val value: String) : KeyboardButton
    object Separator : KeyboardButton
    object Backspace : KeyboardButton
}

/**
 * The amount text after this key is pressed: a digit is appended, the separator only once,
 * backspace drops the last character. Leading zeros and a leading separator are left to the caller.
 */
fun KeyboardButton.updateValue(input: String): String = when (this) {
    is KeyboardButton.Value -> input + value
    KeyboardButton.Separator -> {
        val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator
        if (input.contains(separator)) input else input + separator
    }
    KeyboardButton.Backspace -> input.dropLast(1)
}
