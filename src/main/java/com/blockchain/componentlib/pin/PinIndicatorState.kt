package com.blockchain.componentlib.pin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * The digits of a PIN being typed, up to [length]; a [PinIndicator] shows how many there are.
 */
@Stable
class PinIndicatorState(val length: Int = DEFAULT_PIN_LENGTH) {
    var digits: String by mutableStateOf("")
        private set

    val isComplete: Boolean
        get() = digits.length == length

    fun add(digit: Char) {
        if (digits.length < length) digits += digit
    }

    fun delete() {
        digits = digits.dropLast(1)
    }

    fun clear() {
        digits = ""
    }

    companion object {
        const val DEFAULT_PIN_LENGTH = 4
    }
}

/**
 * Returns one PinIndicatorState per call site, and that same instance is kept across
 * recompositions.
 */
@Composable
fun rememberPinIndicatorState(): PinIndicatorState = remember { PinIndicatorState() }
