package com.blockchain.settings.password.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.settings.common.SettingsSheet
import com.blockchain.stringResources.R

/** Warns that the recovery phrase, not the password, restores the wallet, before the password is changed. */
@Composable
fun ChangePasswordBackupPhraseWarning(onMaybeLater: () -> Unit) {
    SettingsSheet(
        title = stringResource(R.string.settings_password_backup_warning_title),
        description = stringResource(R.string.settings_password_backup_warning_description),
        primaryText = stringResource(R.string.settings_ok),
        onPrimary = onMaybeLater
    )
}
