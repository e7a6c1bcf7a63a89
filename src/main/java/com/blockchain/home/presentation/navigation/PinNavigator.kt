package com.blockchain.home.presentation.navigation

import android.content.Context
import android.content.Intent

/**
 * Opens the PIN screen for a result: the PIN entered right comes back under "KEY_VALIDATED_PIN".
 */
interface PinNavigator {
    fun navigateToPinValidation(context: Context): Intent
}
