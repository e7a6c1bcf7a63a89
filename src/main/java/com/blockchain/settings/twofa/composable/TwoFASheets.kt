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
import com.blockchain.settings.Settings
import com.blockchain.settings.SettingsService
import com.blockchain.settings.common.SettingsSheet
import com.blockchain.settings.dashboard.composable.TWO_FA_UPDATED
import com.blockchain.settings.navigation.toChangePhoneNumber
import com.blockchain.settings.navigation.toPhoneNumberVerification
import com.blockchain.stringResources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Turns off the second factor; the screen below is told so it shows the change.
 */
@Composable
fun DisableTwoFA(onDone: () -> Unit) {
    val settingsService: SettingsService = koinInject()
    val previous = localNavControllerProvider.current.previousBackStackEntry?.savedStateHandle
    val scope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(false) }
    SettingsSheet(
        title = stringResource(R.string.settings_two_fa_disable_title),
        description = stringResource(R.string.settings_two_fa_disable_description),
        primaryText = stringResource(R.string.settings_two_fa_disable_title),
        primaryState = if (isLoading) ButtonState.Loading else ButtonState.Enabled,
        onPrimary = {
            isLoading = true
            // Back on the main thread after the call, to navigate.
            scope.launch(Dispatchers.Main) {
                if (settingsService.updateTwoFa(Settings.AUTH_TYPE_OFF) is Outcome.Success) {
                    previous?.set(TWO_FA_UPDATED, true)
                }
                isLoading = false
                onDone()
            }
        },
        secondaryText = stringResource(R.string.settings_cancel),
        onSecondary = onDone
    )
}

/** The second factor set on the web (security key or authenticator) is turned off there. */
@Composable
fun DisableTwoFAFromWeb(onDone: () -> Unit) {
    SettingsSheet(
        title = stringResource(R.string.settings_two_fa_disable_title),
        description = stringResource(R.string.settings_two_fa_disable_web_description),
        primaryText = stringResource(R.string.settings_ok),
        onPrimary = onDone
    )
}

/** SMS as the second factor needs a phone number: this sheet sends the user to add one. */
@Composable
fun TwoFAMissingPhoneNumber(onDismiss: () -> Unit) {
    val navController = localNavControllerProvider.current
    SettingsSheet(
        title = stringResource(R.string.settings_two_fa_missing_phone_title),
        description = stringResource(R.string.settings_two_fa_missing_phone_description),
        primaryText = stringResource(R.string.settings_phone_add),
        onPrimary = {
            onDismiss()
            navController.toChangePhoneNumber()
        },
        secondaryText = stringResource(R.string.settings_cancel),
        onSecondary = onDismiss
    )
}

/** The phone number is not verified yet: this sheet sends a code to [phoneNumber] and opens its check. */
@Composable
fun TwoFAVerifyPhoneNumber(phoneNumber: String, onDismiss: () -> Unit) {
    val navController = localNavControllerProvider.current
    SettingsSheet(
        title = stringResource(R.string.settings_two_fa_verify_phone_title),
        description = stringResource(R.string.settings_two_fa_verify_phone_description, phoneNumber),
        primaryText = stringResource(R.string.settings_phone_verify),
        onPrimary = {
            onDismiss()
            navController.toPhoneNumberVerification(phoneNumber, sendCode = true)
        },
        secondaryText = stringResource(R.string.settings_cancel),
        onSecondary = onDismiss
    )
}
