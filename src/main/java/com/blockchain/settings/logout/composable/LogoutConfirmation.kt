package com.blockchain.settings.logout.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.settings.common.SettingsSheet
import com.blockchain.settings.dashboard.composable.LOGOUT_CONFIRMED
import com.blockchain.stringResources.R

/** Asks before logging out; confirming tells the dashboard below, which logs out. */
@Composable
fun LogoutConfirmation(onConfirm: () -> Unit) {
    val previous = localNavControllerProvider.current.previousBackStackEntry?.savedStateHandle
    SettingsSheet(
        title = stringResource(R.string.settings_logout),
        description = stringResource(R.string.settings_logout_description),
        primaryText = stringResource(R.string.settings_logout_confirm),
        onPrimary = {
            previous?.set(LOGOUT_CONFIRMED, true)
            onConfirm()
        }
    )
}
