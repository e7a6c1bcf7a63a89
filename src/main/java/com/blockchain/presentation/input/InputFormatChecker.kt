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

    /**
     * An amount typed in [currencyTicker]: empty, or digits with at most one decimal separator, and
     * for an ISO currency at most its decimals.
     */
    fun isValid(currencyTicker: String, input: String): Boolean {
        if (input.isEmpty()) return true
        if (!AMOUNT.matches(input)) return false
        val decimals = runCatching { java.util.Currency.getInstance(currencyTicker).defaultFractionDigits }.getOrNull()
        return decimals == null || decimals < 0 || isValidFractionDigits(input, decimals)
    }

    private companion object {
        val AMOUNT = Regex("[0-9]*([.,][0-9]*)?")
    }
}
