package com.blockchain.settings.twofa.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.Settings
import com.blockchain.settings.SettingsService
import com.blockchain.settings.common.SettingsSheet
import com.blockchain.settings.dashboard.composable.TWO_FA_UPDATED
import com.blockchain.settings.navigation.toTwoFAMissingPhoneNumber
import com.blockchain.settings.navigation.toTwoFAVerifyPhoneNumber
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import com.blockchain.stringResources.R

/**
 * Turns on SMS codes as the second factor. Without a phone number the user is sent to add one,
 * with an unverified one to verify it first.
 */
@Composable
fun EnableTwoFA(onDismiss: () -> Unit) {
    val settingsService: SettingsService = koinInject()
    val navController = localNavControllerProvider.current
    val previous = navController.previousBackStackEntry?.savedStateHandle
    val scope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(false) }
    SettingsSheet(
        title = stringResource(R.string.settings_two_fa_enable_title),
        description = stringResource(R.string.settings_two_fa_enable_description),
        primaryText = stringResource(R.string.settings_two_fa_enable_sms),
        primaryState = if (isLoading) ButtonState.Loading else ButtonState.Enabled,
        onPrimary = {
            isLoading = true
            scope.launch {
                val settings = settingsService.getSettings().getOrNull()
                isLoading = false
                when {
                    settings == null -> Unit
                    settings.smsNumber.isEmpty() -> {
                        onDismiss()
                        navController.toTwoFAMissingPhoneNumber()
                    }
                    !settings.isSmsVerified -> {
                        onDismiss()
                        navController.toTwoFAVerifyPhoneNumber(settings.smsNumber)
                    }
                    else -> {
                        isLoading = true
                        if (settingsService.updateTwoFa(Settings.AUTH_TYPE_SMS) is Outcome.Success) {
                            previous?.set(TWO_FA_UPDATED, true)
                        }
                        isLoading = false
                        onDismiss()
                    }
                }
            }
        },
        secondaryText = stringResource(R.string.settings_cancel),
        onSecondary = onDismiss
    )
}
