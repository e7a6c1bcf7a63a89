package com.blockchain.kycproviders.prove.presentation.phone

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.KycFormField
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.kycproviders.prove.presentation.challenge.ProveChallengeType
import com.blockchain.stringResources.R
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The phone step: the user's mobile number (and the challenge the step asks for), to which an SMS
 * with a code is sent.
 */
@Composable
fun PhoneEntryScreen(
    requiredData: List<String>,
    onSmsSent: () -> Unit,
    onNoUsPhoneNumber: () -> Unit,
    onBack: () -> Unit,
) {
    val challengeType = ProveChallengeType.fromRequiredData(requiredData)
    val viewModel: PhoneEntryViewModel = koinViewModel(scope = payloadScope) { parametersOf(challengeType) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            PhoneEntryNavigationEvent.VerifyDeviceScreen -> onSmsSent()
            PhoneEntryNavigationEvent.GarsavexFlow -> onNoUsPhoneNumber()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val challengeField = when (state.proveChallengeType) {
        ProveChallengeType.SSN -> KycFormField(stringResource(R.string.kyc_phone_ssn_last4), state.ssnInput.orEmpty(), {
            viewModel.onIntent(PhoneEntryIntent.SsnInputChanged(it.filter(Char::isDigit).take(4)))
        })
        else -> null
    }
    KycFormStep(
        title = stringResource(R.string.kyc_phone_title),
        description = stringResource(R.string.kyc_phone_description),
        fields = listOfNotNull(
            KycFormField(
                label = stringResource(R.string.kyc_phone_label),
                value = state.phoneInput,
                onValueChange = { viewModel.onIntent(PhoneEntryIntent.PhoneInputChanged(it.filter(Char::isDigit))) },
                visualTransformation = PhoneNumberVisualTransformation(state.phoneCountryCode),
            ),
            challengeField,
        ),
        error = (state.error as? PhoneEntryError.Generic)?.message,
        buttonText = stringResource(R.string.kyc_phone_send_code),
        buttonState = state.continueButtonState,
        onSubmit = {
            val value = when (state.proveChallengeType) {
                ProveChallengeType.DOB -> state.dateOfBirthInput?.time?.let {
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)
                }
                ProveChallengeType.SSN -> state.ssnInput
                null -> null
            }
            viewModel.onIntent(PhoneEntryIntent.OnNextClicked(state.proveChallengeType, value))
        },
        onBack = onBack,
        onClose = onBack,
        extraContent = {
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.kyc_phone_no_us_number),
                onClick = { viewModel.onIntent(PhoneEntryIntent.NoUSPhoneNumberClicked) },
            )
        },
    )
}
