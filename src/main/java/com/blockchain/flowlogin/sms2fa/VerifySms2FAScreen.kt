package com.blockchain.flowlogin.sms2fa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FAError
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FAIntent
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FANavigationEvent
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FAViewModel
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FAViewState
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * Takes the SMS code of a wallet with SMS verification. At login ([isLoginSSO]) the payload the
 * code opens is also left for the login screen under "PAYLOAD_2FA".
 */
@Composable
fun VerifySms2FAScreen(
    isLoginSSO: Boolean,
    guid: String,
    payloadJson: String,
    on2faVerified: (payload: String) -> Unit,
    onBack: () -> Unit,
) {
    val viewModel: VerifySms2FAViewModel = koinViewModel(scope = payloadScope)
    val navController = if (isLoginSSO) localNavControllerProvider.current else null

    val state = MviScreen(viewModel) { event ->
        when (event) {
            is VerifySms2FANavigationEvent.CodeVerified -> {
                navController?.previousBackStackEntry?.savedStateHandle?.set("PAYLOAD_2FA", event.payload)
                on2faVerified(event.payload)
            }
        }
    }

    LaunchedEffect(viewModel) {
        viewModel.onIntent(VerifySms2FAIntent.StartTimer(guid, payloadJson))
    }

    VerifySms2FA(
        state = state,
        onVerifyClicked = { viewModel.onIntent(VerifySms2FAIntent.SubmitTwoFactorCode(it)) },
        onResendSmsClicked = { viewModel.onIntent(VerifySms2FAIntent.RequestNew2FaCode) },
        onBackPressed = onBack,
    )
}

@Composable
private fun VerifySms2FA(
    state: VerifySms2FAViewState,
    onVerifyClicked: (String) -> Unit,
    onResendSmsClicked: () -> Unit,
    onBackPressed: () -> Unit,
) {
    var code by remember { mutableStateOf("") }
    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
            .imePadding()
    ) {
        NavigationBar(title = "", onBackButtonClick = onBackPressed, mutedBackground = false)
        Column(
            Modifier.padding(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SimpleText(
                text = stringResource(R.string.sms_verification_title),
                style = ComposeTypographies.Title2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center,
            )
            SmallSpacer()
            SimpleText(
                text = if (state.phoneNumber.isEmpty()) {
                    stringResource(R.string.sms_verification_message)
                } else {
                    stringResource(R.string.sms_verification_message_number, state.phoneNumber)
                },
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center,
            )
            StandardSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.two_fa_code_label),
                value = code,
                onValueChange = { code = it },
                state = when (state.error) {
                    VerifySms2FAError.VerifyError -> TextInputState.Error(stringResource(R.string.profile_verification_code_error))
                    VerifySms2FAError.ResendError -> TextInputState.Error(stringResource(R.string.sms_verification_resend_error))
                    null -> TextInputState.Default()
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                tag = "SMS_CODE",
            )
            StandardSpacer()
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.verify),
                state = when {
                    state.isLoading -> ButtonState.Loading
                    code.isBlank() -> ButtonState.Disabled
                    else -> ButtonState.Enabled
                },
                onClick = { onVerifyClicked(code.trim()) },
            )
            SmallSpacer()
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = if (state.canResend) {
                    stringResource(R.string.sms_verification_resend)
                } else {
                    stringResource(R.string.sms_verification_resend_in, state.secondsLeft)
                },
                state = if (state.canResend) ButtonState.Enabled else ButtonState.Disabled,
                onClick = onResendSmsClicked,
            )
        }
    }
}
