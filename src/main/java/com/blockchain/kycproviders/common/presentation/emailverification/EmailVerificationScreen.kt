package com.blockchain.kycproviders.common.presentation.emailverification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.KycFormField
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun EmailVerificationScreen(
    onNext: () -> Unit,
    onClose: () -> Unit,
) {
    val viewModel: EmailVerificationViewModel = koinViewModel(scope = payloadScope) { parametersOf(true) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            EmailVerificationNavigation.Next -> onNext()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    KycFormStep(
        title = stringResource(R.string.kyc_email_title),
        description = stringResource(R.string.kyc_email_description),
        fields = listOf(
            KycFormField(
                label = stringResource(R.string.kyc_email_label),
                value = state.emailInput,
                onValueChange = { viewModel.onIntent(EmailVerificationIntent.EmailChanged(it)) },
            )
        ),
        error = state.error,
        buttonText = stringResource(R.string.kyc_email_verify),
        buttonState = state.buttonState,
        onSubmit = { viewModel.onIntent(EmailVerificationIntent.VerifyClicked) },
        onBack = null,
        onClose = onClose,
    )
}
