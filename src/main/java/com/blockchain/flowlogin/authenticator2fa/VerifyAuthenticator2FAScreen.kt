package com.blockchain.flowlogin.authenticator2fa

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
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.flowlogin.authenticator2fa.viewmodel.VerifyAuthenticator2FAError
import com.blockchain.flowlogin.authenticator2fa.viewmodel.VerifyAuthenticator2FAIntent
import com.blockchain.flowlogin.authenticator2fa.viewmodel.VerifyAuthenticator2FANavigationEvent
import com.blockchain.flowlogin.authenticator2fa.viewmodel.VerifyAuthenticator2FAViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * Takes the authenticator app's code. At login ([isSSOEnabled]) the payload the code opens is also
 * left for the login screen under "PAYLOAD_2FA".
 */
@Composable
fun VerifyAuthenticator2FAScreen(
    isSSOEnabled: Boolean,
    guid: String,
    payloadJson: String,
    on2faCodeVerified: (payload: String) -> Unit,
    onBackClicked: () -> Unit,
) {
    val viewModel: VerifyAuthenticator2FAViewModel = koinViewModel(scope = payloadScope)
    val navController = if (isSSOEnabled) localNavControllerProvider.current else null

    val state = MviScreen(viewModel) { event ->
        when (event) {
            is VerifyAuthenticator2FANavigationEvent.CodeVerified -> {
                navController?.previousBackStackEntry?.savedStateHandle?.set("PAYLOAD_2FA", event.payload)
                on2faCodeVerified(event.payload)
            }
        }
    }

    LaunchedEffect(viewModel) {
        viewModel.onIntent(VerifyAuthenticator2FAIntent.LoadData(guid, payloadJson))
    }

    VerifyAuthenticator2FA(
        isSSOEnabled = isSSOEnabled,
        error = state.error,
        isLoading = state.isLoading,
        onSubmitCode = { viewModel.onIntent(VerifyAuthenticator2FAIntent.SubmitTwoFactorCode(it)) },
        onBackClicked = onBackClicked,
    )
}

@Composable
internal fun VerifyAuthenticator2FA(
    isSSOEnabled: Boolean,
    error: VerifyAuthenticator2FAError?,
    onSubmitCode: (String) -> Unit,
    onBackClicked: () -> Unit,
    isLoading: Boolean = false,
) {
    var code by remember { mutableStateOf("") }
    Column(
        Modifier
            .fillMaxSize()
            .background(if (isSSOEnabled) AppTheme.colors.backgroundSecondary else AppTheme.colors.background)
            .imePadding()
    ) {
        NavigationBar(title = "", onBackButtonClick = onBackClicked, mutedBackground = false)
        Column(
            Modifier.padding(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SimpleText(
                text = stringResource(R.string.authenticator_verification_title),
                style = ComposeTypographies.Title2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center,
            )
            SmallSpacer()
            SimpleText(
                text = stringResource(R.string.code_verification_subtitle),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center,
            )
            StandardSpacer()
            val inputState = when (error) {
                VerifyAuthenticator2FAError.VerifyError -> TextInputState.Error(stringResource(R.string.profile_verification_code_error))
                null -> TextInputState.Default()
            }
            val keyboard = KeyboardOptions(keyboardType = KeyboardType.Number)
            // Both styles take the code the same way; the login flow uses the primary one.
            if (isSSOEnabled) {
                PrimaryOutlinedTextInput(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(R.string.two_fa_code_label),
                    value = code,
                    onValueChange = { code = it },
                    state = inputState,
                    keyboardOptions = keyboard,
                    singleLine = true,
                    tag = "AUTHENTICATOR_CODE",
                )
            } else {
                SecondaryOutlinedTextInput(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(R.string.two_fa_code_label),
                    value = code,
                    onValueChange = { code = it },
                    state = inputState,
                    keyboardOptions = keyboard,
                    singleLine = true,
                    tag = "AUTHENTICATOR_CODE",
                )
            }
            StandardSpacer()
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.verify),
                state = when {
                    isLoading -> ButtonState.Loading
                    code.isBlank() -> ButtonState.Disabled
                    else -> ButtonState.Enabled
                },
                onClick = { onSubmitCode(code.trim()) },
            )
        }
    }
}
