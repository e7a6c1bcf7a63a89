package com.blockchain.home.presentation.onboarding.defi.create

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.FillerSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.home.presentation.navigation.PinNavigator
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationIntent
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationNavigationEvent
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationViewModel
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationViewState
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.passwords.PasswordInstructions
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel

/**
 * The DeFi wallet's password, typed twice; Create asks for the PIN, whose key guards the password,
 * then the wallet is made.
 */
@Composable
fun DefiPasswordCreationScreen(
    model: DefiPasswordCreationViewModel = koinViewModel(scope = payloadScope),
    onBackClicked: () -> Unit,
    onCreateAndBackupClicked: () -> Unit
) {
    val context = LocalContext.current
    val pinNavigator: PinNavigator = remember(payloadScope) { payloadScope.get() }
    val pinLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val pin = result.data?.getStringExtra("KEY_VALIDATED_PIN")
        model.onIntent(
            if (result.resultCode == Activity.RESULT_OK && pin != null) DefiPasswordCreationIntent.PinValidated(pin)
            else DefiPasswordCreationIntent.PinValidationCancelled
        )
    }
    MviScreen(
        viewModel = model,
        onEventReceived = { event ->
            when (event) {
                DefiPasswordCreationNavigationEvent.RequestPin -> pinLauncher.launch(pinNavigator.navigateToPinValidation(context))
                DefiPasswordCreationNavigationEvent.WalletCreated -> onCreateAndBackupClicked()
            }
        }
    ) { state ->
        DefiPasswordCreation(
            state = state,
            onPasswordChanged = { model.onIntent(DefiPasswordCreationIntent.PasswordChanged(it)) },
            onConfirmPasswordChanged = { model.onIntent(DefiPasswordCreationIntent.ConfirmPasswordChanged(it)) },
            onCreate = { model.onIntent(DefiPasswordCreationIntent.CreatePassword) },
            onBack = onBackClicked
        )
    }
}

@Composable
private fun DefiPasswordCreation(
    state: DefiPasswordCreationViewState,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onCreate: () -> Unit,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .imePadding()
    ) {
        NavigationBar(
            mutedBackground = true,
            title = "",
            onBackButtonClick = onBack
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = AppTheme.dimensions.smallSpacing)) {
            Text(
                text = stringResource(R.string.defi_password_creation_title),
                style = AppTheme.typography.title2,
                color = AppTheme.colors.title
            )
            StandardSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.common_create_password),
                value = state.password,
                onValueChange = onPasswordChanged,
                placeholder = stringResource(R.string.create_wallet_password_hint),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            SmallSpacer()
            PasswordInstructions(state.passwordValidationRules.toImmutableList())
            StandardSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.confirm_password),
                value = state.confirmPassword,
                onValueChange = onConfirmPasswordChanged,
                state = if (state.passwordsDontMatch) {
                    TextInputState.Error(stringResource(R.string.passwords_do_not_match))
                } else {
                    TextInputState.Default()
                },
                placeholder = stringResource(R.string.common_reenter_password),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            if (state.hasError) {
                SmallSpacer()
                Text(
                    text = stringResource(R.string.defi_password_creation_failed),
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.error
                )
            }
            FillerSpacer()
        }
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.defi_password_creation_create),
            state = state.primaryButtonState,
            onClick = onCreate
        )
    }
}
