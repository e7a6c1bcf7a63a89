package com.blockchain.presentation.input

import android.util.Patterns

/** Checks of what the user types before it is sent anywhere. */
class InputFormatChecker {
    fun isValidEmailAddress(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
