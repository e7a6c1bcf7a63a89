package com.blockchain.kycproviders.common.presentation.ssn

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

@Composable
fun SSNInputScreen(
    onSsnResult: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val viewModel: SSNInputViewModel = koinViewModel(scope = payloadScope)
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            SSNInputNavigation.Next -> onSsnResult()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    KycFormStep(
        title = stringResource(R.string.kyc_ssn_title),
        description = stringResource(R.string.kyc_ssn_description),
        fields = listOf(
            KycFormField(
                label = stringResource(R.string.kyc_ssn_label),
                value = state.ssnInput,
                onValueChange = { viewModel.onIntent(SSNInputIntent.SsnChanged(it)) },
            )
        ),
        error = state.error,
        buttonText = stringResource(R.string.kyc_next),
        buttonState = state.buttonState,
        onSubmit = { viewModel.onIntent(SSNInputIntent.SubmitClicked) },
        onBack = onBackPressed,
        onClose = onBackPressed,
    )
}
