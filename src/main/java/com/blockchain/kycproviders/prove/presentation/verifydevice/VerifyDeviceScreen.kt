package com.blockchain.kycproviders.prove.presentation.verifydevice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.KycFormField
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun VerifyDeviceScreen(
    phoneNumber: String,
    onVerified: () -> Unit,
    onChangeNumber: () -> Unit,
    onBack: () -> Unit,
) {
    val viewModel: VerifyDeviceViewModel = koinViewModel(scope = payloadScope) { parametersOf(phoneNumber) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            VerifyDeviceNavigation.Verified -> onVerified()
            VerifyDeviceNavigation.ChangeNumber -> onChangeNumber()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    KycFormStep(
        title = stringResource(R.string.kyc_verify_device_title),
        description = stringResource(R.string.kyc_verify_device_description, state.phoneNumber),
        fields = listOf(
            KycFormField(
                label = stringResource(R.string.kyc_verify_device_code),
                value = state.codeInput,
                onValueChange = { viewModel.onIntent(VerifyDeviceIntent.CodeChanged(it)) },
            )
        ),
        error = state.error,
        buttonText = stringResource(R.string.kyc_verify_device_verify),
        buttonState = state.verifyButtonState,
        onSubmit = { viewModel.onIntent(VerifyDeviceIntent.VerifyClicked) },
        onBack = onBack,
        onClose = onBack,
        extraContent = {
            if (state.resent) {
                Text(
                    text = stringResource(R.string.kyc_verify_device_resent),
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.body,
                )
            }
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.kyc_verify_device_resend),
                onClick = { viewModel.onIntent(VerifyDeviceIntent.ResendClicked) },
            )
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.kyc_verify_device_change_number),
                onClick = { viewModel.onIntent(VerifyDeviceIntent.ChangeNumberClicked) },
            )
        },
    )
}
