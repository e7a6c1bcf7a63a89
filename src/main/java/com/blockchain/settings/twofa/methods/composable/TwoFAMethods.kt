package com.blockchain.settings.twofa.methods.composable

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalErrorButton
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.settings.dashboard.composable.TWO_FA_UPDATED
import com.blockchain.settings.dashboard.composable.showCopiedPill
import com.blockchain.settings.dashboard.composable.showInfoPill
import com.blockchain.settings.phonenumber.ChangePhoneNumberViewModel
import com.blockchain.settings.twofa.methods.ActiveMethod
import com.blockchain.settings.twofa.methods.AuthenticatorCodeViewState
import com.blockchain.settings.twofa.methods.AuthenticatorSetupContinue
import com.blockchain.settings.twofa.methods.AuthenticatorSetupViewState
import com.blockchain.settings.twofa.methods.BackClicked
import com.blockchain.settings.twofa.methods.CodeChanged
import com.blockchain.settings.twofa.methods.CopySecret
import com.blockchain.settings.twofa.methods.CopySecretClicked
import com.blockchain.settings.twofa.methods.CountriesLoaded
import com.blockchain.settings.twofa.methods.DialCodeClicked
import com.blockchain.settings.twofa.methods.DialCodeSelected
import com.blockchain.settings.twofa.methods.DisableClicked
import com.blockchain.settings.twofa.methods.DisableConfirmed
import com.blockchain.settings.twofa.methods.DisableDismissed
import com.blockchain.settings.twofa.methods.MethodEnabled
import com.blockchain.settings.twofa.methods.MethodSelected
import com.blockchain.settings.twofa.methods.MethodsLoading
import com.blockchain.settings.twofa.methods.NoActiveMethod
import com.blockchain.settings.twofa.methods.OpenAuthenticatorApp
import com.blockchain.settings.twofa.methods.OpenAuthenticatorClicked
import com.blockchain.settings.twofa.methods.PhoneNumberChanged
import com.blockchain.settings.twofa.methods.PhoneNumberSubmitted
import com.blockchain.settings.twofa.methods.PhoneNumberViewState
import com.blockchain.settings.twofa.methods.PickCountry
import com.blockchain.settings.twofa.methods.ResendCodeClicked
import com.blockchain.settings.twofa.methods.RetryAuthenticatorSetup
import com.blockchain.settings.twofa.methods.SecurityKeyOtpEntered
import com.blockchain.settings.twofa.methods.SecurityKeyViewState
import com.blockchain.settings.twofa.methods.ShowError
import com.blockchain.settings.twofa.methods.SmsCodeViewState
import com.blockchain.settings.twofa.methods.ToggleOtherMethods
import com.blockchain.settings.twofa.methods.TwoFAMethod
import com.blockchain.settings.twofa.methods.TwoFAMethodsViewModel
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The second factors: the one on, the others to set up, and the steps of the one being set up (a
 * phone number and its SMS code, an authenticator's secret and code, a security key's code).
 * Once one is on, the screen below is told and [onClose] runs.
 */
@Composable
fun TwoFAMethods(onClose: () -> Unit) {
    val viewModel: TwoFAMethodsViewModel = koinViewModel(scope = payloadScope)
    val previous = localNavControllerProvider.current.previousBackStackEntry?.savedStateHandle
    val context = LocalContext.current
    val pill = localChromePillProvider.current
    val scope = rememberCoroutineScope()
    val successColor = AppTheme.colors.success
    var countries by remember { mutableStateOf<CountriesLoaded?>(null) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            MethodEnabled -> {
                previous?.set(TWO_FA_UPDATED, true)
                onClose()
            }
            is ShowError -> scope.launch { pill.showInfoPill(TextValue.IntResValue(R.string.settings_error_generic)) }
            is PickCountry -> countries = event.countries
            is OpenAuthenticatorApp -> runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            is CopySecret -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(event.secret, event.secret))
                scope.launch { pill.showCopiedPill(successColor) }
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        SheetFlatHeader(title = stringResource(R.string.security_two_fa_title), onCloseClick = onClose)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            val picking = countries
            val step = state.step
            when {
                picking != null -> picking.countries.forEach { country ->
                    val dialCode = ChangePhoneNumberViewModel.DIAL_CODES.firstOrNull { it.countryCode == country.code }?.dialCode
                    DefaultTableRow(
                        primaryText = country.code,
                        secondaryText = dialCode,
                        onClick = {
                            countries = null
                            dialCode?.let { viewModel.onIntent(DialCodeSelected(it, country.code)) }
                        }
                    )
                }
                state.showDisableDialog -> {
                    Text(text = stringResource(R.string.settings_two_fa_disable_description), color = AppTheme.colors.body)
                    MinimalErrorButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.settings_two_fa_disable_title),
                        onClick = { viewModel.onIntent(DisableConfirmed) }
                    )
                    MinimalSecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.settings_cancel),
                        onClick = { viewModel.onIntent(DisableDismissed) }
                    )
                }
                step != null -> {
                    Step(step, viewModel)
                    MinimalSecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.settings_two_fa_back),
                        onClick = { viewModel.onIntent(BackClicked) }
                    )
                }
                else -> when (val layout = state.layout) {
                    MethodsLoading -> ShimmerLoadingCard(rowCount = 3)
                    is NoActiveMethod -> layout.methods.forEach { MethodRow(it, viewModel) }
                    is ActiveMethod -> {
                        layout.enabled?.let {
                            DefaultTableRow(
                                primaryText = stringResource(it.method.label()),
                                secondaryText = stringResource(R.string.settings_on)
                            )
                            MinimalErrorButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(R.string.settings_two_fa_disable_title),
                                onClick = { viewModel.onIntent(DisableClicked) }
                            )
                        }
                        MinimalSecondaryButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.settings_two_fa_other_methods),
                            onClick = { viewModel.onIntent(ToggleOtherMethods) }
                        )
                        if (layout.showOtherMethods) {
                            layout.methods.filter { it != layout.enabled?.method }.forEach { MethodRow(it, viewModel) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MethodRow(method: TwoFAMethod, viewModel: TwoFAMethodsViewModel) {
    DefaultTableRow(primaryText = stringResource(method.label()), onClick = { viewModel.onIntent(MethodSelected(method)) })
}

private fun TwoFAMethod.label(): Int = when (this) {
    TwoFAMethod.SMS -> R.string.settings_two_fa_method_sms
    TwoFAMethod.Authenticator -> R.string.settings_two_fa_method_authenticator
    TwoFAMethod.SecurityKey -> R.string.settings_two_fa_method_security_key
}

@Composable
private fun Step(step: com.blockchain.settings.twofa.methods.StepViewState, viewModel: TwoFAMethodsViewModel) {
    val invalidCode = stringResource(R.string.settings_phone_code_invalid)
    when (step) {
        is PhoneNumberViewState -> {
            DefaultTableRow(
                primaryText = stringResource(R.string.settings_phone_dial_code),
                secondaryText = listOfNotNull(step.countryCode, step.dialCode.ifEmpty { null }).joinToString(" "),
                onClick = { viewModel.onIntent(DialCodeClicked) }
            )
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = step.phoneNumber,
                onValueChange = { viewModel.onIntent(PhoneNumberChanged(it)) },
                placeholder = stringResource(R.string.settings_phone_new),
                state = if (step.isPhoneNumberInvalid) TextInputState.Error(stringResource(R.string.settings_phone_invalid)) else TextInputState.Default()
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_two_fa_continue),
                state = step.buttonState,
                onClick = { viewModel.onIntent(PhoneNumberSubmitted) }
            )
        }
        is SmsCodeViewState -> {
            Text(text = stringResource(R.string.settings_phone_code_sent, step.phoneNumber), color = AppTheme.colors.body)
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = step.code,
                onValueChange = { viewModel.onIntent(CodeChanged(it)) },
                placeholder = stringResource(R.string.settings_phone_code),
                state = if (step.isCodeInvalid) TextInputState.Error(invalidCode) else TextInputState.Default()
            )
            MinimalSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = if (step.resendSeconds > 0) {
                    stringResource(R.string.settings_two_fa_resend_in, step.resendSeconds)
                } else {
                    stringResource(R.string.settings_phone_resend)
                },
                state = if (step.resendSeconds > 0 || step.isLoading) ButtonState.Disabled else ButtonState.Enabled,
                onClick = { viewModel.onIntent(ResendCodeClicked) }
            )
        }
        is AuthenticatorSetupViewState -> {
            if (step.secret == null && step.error != null) {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_two_fa_retry),
                    onClick = { viewModel.onIntent(RetryAuthenticatorSetup) }
                )
            }
            step.secret?.let { secret ->
                Text(text = stringResource(R.string.settings_two_fa_authenticator_secret), color = AppTheme.colors.body)
                Text(text = secret, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                MinimalSecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_two_fa_copy_secret),
                    onClick = { viewModel.onIntent(CopySecretClicked) }
                )
                MinimalSecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_two_fa_open_authenticator),
                    onClick = { viewModel.onIntent(OpenAuthenticatorClicked) }
                )
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_two_fa_continue),
                    onClick = { viewModel.onIntent(AuthenticatorSetupContinue) }
                )
            }
        }
        is AuthenticatorCodeViewState -> OutlinedTextInput(
            modifier = Modifier.fillMaxWidth(),
            value = step.code,
            onValueChange = { viewModel.onIntent(CodeChanged(it)) },
            placeholder = stringResource(R.string.settings_two_fa_authenticator_code),
            state = if (step.isCodeInvalid) TextInputState.Error(invalidCode) else TextInputState.Default()
        )
        is SecurityKeyViewState -> {
            var otp by remember { mutableStateOf("") }
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = otp,
                onValueChange = { otp = it },
                placeholder = stringResource(R.string.settings_two_fa_security_key_code),
                state = if (step.isCodeInvalid) TextInputState.Error(invalidCode) else TextInputState.Default()
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_two_fa_continue),
                state = if (step.isLoading) ButtonState.Loading else ButtonState.Enabled,
                onClick = { viewModel.onIntent(SecurityKeyOtpEntered(otp)) }
            )
        }
    }
}
