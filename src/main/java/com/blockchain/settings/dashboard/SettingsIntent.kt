package com.blockchain.settings.dashboard

import com.blockchain.biometrics.BiometricAuthError
import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface SettingsIntent : Intent<SettingsModelState> {
    data object LoadData : SettingsIntent

    /** A row was tapped. */
    data class EntryClicked(val entry: SettingsEntry) : SettingsIntent

    /** The second factor was turned on or off somewhere else in settings. */
    data object TwoFAChanged : SettingsIntent

    data object BiometricsEnrollUpdated : SettingsIntent

    data class BiometricsError(val error: BiometricAuthError) : SettingsIntent

    data object Logout : SettingsIntent {
        override fun isValidFor(modelState: SettingsModelState): Boolean = !modelState.logoutInProgress
    }
}
