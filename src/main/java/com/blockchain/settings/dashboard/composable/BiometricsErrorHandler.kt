/*
 * Adapts a settings view model into a callback that takes a biometric authentication error and
 * forwards each one to the view model inside a BiometricsError intent.
 */
package com.blockchain.settings.dashboard.composable

import com.blockchain.biometrics.BiometricAuthError
import com.blockchain.settings.dashboard.SettingsIntent
import com.blockchain.settings.dashboard.SettingsViewModel

class BiometricsErrorHandler(private val viewModel: SettingsViewModel) : (BiometricAuthError) -> Unit {
    override fun invoke(it: BiometricAuthError) {
        viewModel.onIntent(SettingsIntent.BiometricsError(it))
    }
}
