package com.blockchain.settings.biometrics.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.settings.common.SettingsSheet
import com.blockchain.stringResources.R

/** Tells the user to set up a fingerprint or face in the system settings before turning biometrics on. */
@Composable
fun EnrollBiometrics(onDone: () -> Unit) {
    SettingsSheet(
        title = stringResource(R.string.settings_biometrics_enroll_title),
        description = stringResource(R.string.settings_biometrics_enroll_description),
        primaryText = stringResource(R.string.settings_ok),
        onPrimary = onDone
    )
}

/** Biometrics were locked after too many tries, for a while or until the device is unlocked with its code. */
@Composable
fun BiometricsLocked(isPermanentLocked: Boolean, onDismiss: () -> Unit) {
    SettingsSheet(
        title = stringResource(R.string.settings_biometrics_locked_title),
        description = stringResource(
            if (isPermanentLocked) R.string.settings_biometrics_locked_permanent else R.string.settings_biometrics_locked_temporary
        ),
        primaryText = stringResource(R.string.settings_ok),
        onPrimary = onDismiss
    )
}

/** Confirms turning biometrics off. */
@Composable
fun DisableBiometrics(onDone: () -> Unit) {
    SettingsSheet(
        title = stringResource(R.string.settings_biometrics_disable_title),
        description = stringResource(R.string.settings_biometrics_disable_description),
        primaryText = stringResource(R.string.settings_biometrics_disable_title),
        onPrimary = onDone,
        secondaryText = stringResource(R.string.settings_cancel),
        onSecondary = onDone
    )
}
