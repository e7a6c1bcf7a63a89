/*
 * Wraps a settings view model as a no-argument callback that sends the
 * biometrics-enrollment-updated intent whenever it is invoked.
 */
package com.blockchain.settings.dashboard.composable

import com.blockchain.settings.dashboard.SettingsIntent
import com.blockchain.settings.dashboard.SettingsViewModel

class BiometricsEnrollAction(private val viewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(SettingsIntent.BiometricsEnrollUpdated)
    }
}
