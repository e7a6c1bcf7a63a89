package com.blockchain.kycproviders.veriff.presentation.resubmission

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.stringResources.R

/** Asks the user to send their documents again after the vendor could not use them. */
@Composable
fun GarsavexResubmissionScreen(onRetry: () -> Unit) {
    KycFormStep(
        title = stringResource(R.string.kyc_resubmission_title),
        description = stringResource(R.string.kyc_resubmission_splash_description_2),
        fields = emptyList(),
        error = null,
        buttonText = stringResource(R.string.try_again),
        buttonState = ButtonState.Enabled,
        onSubmit = onRetry,
        onBack = null,
        onClose = onRetry,
    )
}
