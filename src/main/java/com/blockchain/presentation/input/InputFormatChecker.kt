package com.blockchain.presentation.input

import android.util.Patterns

/** Checks of what the user types before it is sent anywhere. */
class InputFormatChecker {
    fun isValidEmailAddress(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** An amount typed with at most [precision] digits after its decimal separator. */
    fun isValidFractionDigits(input: String, precision: Int): Boolean {
        val separator = input.indexOfFirst { it == '.' || it == ',' }
        return separator < 0 || input.length - separator - 1 <= precision
    }
}
