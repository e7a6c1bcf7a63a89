package com.blockchain.settings.phonenumberverification.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.outcome.Outcome
import com.blockchain.settings.SettingsService
import com.blockchain.stringResources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The code sent by SMS to [phoneNumber]: a right code verifies the number and goes back, a wrong
 * one is shown as such. With [sendVerificationCodeImmediately] a code is sent on entry.
 */
@Composable
fun PhoneNumberVerification(
    phoneNumber: String,
    sendVerificationCodeImmediately: Boolean,
    onBackClicked: () -> Unit
) {
    val settingsService: SettingsService = koinInject()
    val scope = rememberCoroutineScope()
    var code by remember { mutableStateOf("") }
    var isInvalid by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    LaunchedEffect(phoneNumber) {
        if (sendVerificationCodeImmediately) settingsService.updateSmsNumber(phoneNumber)
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_phone_verify), onBackButtonClick = onBackClicked)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            Text(
                text = stringResource(R.string.settings_phone_code_sent, phoneNumber),
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body
            )
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = code,
                onValueChange = {
                    code = it.trim()
                    isInvalid = false
                },
                placeholder = stringResource(R.string.settings_phone_code),
                state = if (isInvalid) TextInputState.Error(stringResource(R.string.settings_phone_code_invalid)) else TextInputState.Default()
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_phone_verify),
                state = when {
                    isLoading -> ButtonState.Loading
                    code.isNotEmpty() -> ButtonState.Enabled
                    else -> ButtonState.Disabled
                },
                onClick = {
                    isLoading = true
                    // Back on the main thread after the call, to navigate.
                    scope.launch(Dispatchers.Main) {
                        val result = settingsService.verifySms(code)
                        isLoading = false
                        if (result is Outcome.Success) onBackClicked() else isInvalid = true
                    }
                }
            )
        }
    }
}
