package com.blockchain.kycproviders.veriff.presentation.intro

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.stringResources.R

/**
 * The start of the identity-document vendor's step: what the user will need, and the button that
 * starts it. [onKycResult] is for a verification the vendor already holds (true while it is in
 * progress).
 */
@Composable
fun VeriffIntroScreen(
    onStartKyc: () -> Unit,
    onBackPressed: () -> Unit,
    onKycResult: (Boolean) -> Unit,
) {
    KycFormStep(
        title = stringResource(R.string.kyc_document_title),
        description = stringResource(R.string.kyc_document_description),
        fields = emptyList(),
        error = null,
        buttonText = stringResource(R.string.kyc_document_start),
        buttonState = ButtonState.Enabled,
        onSubmit = onStartKyc,
        onBack = onBackPressed,
        onClose = onBackPressed,
    )
}
