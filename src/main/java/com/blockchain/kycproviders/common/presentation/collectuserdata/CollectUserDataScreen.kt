package com.blockchain.kycproviders.common.presentation.collectuserdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.BasicInfoPrefilledView
import com.blockchain.kycproviders.common.presentation.KycFormField
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun CollectUserDataScreen(
    prefilledData: BasicInfoPrefilledView?,
    onNext: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val viewModel: CollectUserDataViewModel = koinViewModel(scope = payloadScope)
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            CollectUserDataNavigation.Next -> onNext()
        }
    }
    LaunchedEffect(viewModel) {
        prefilledData?.let { viewModel.onIntent(CollectUserDataIntent.Prefill(it)) }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    KycFormStep(
        title = stringResource(R.string.kyc_user_data_title),
        description = stringResource(R.string.kyc_user_data_description),
        fields = listOf(
            KycFormField(stringResource(R.string.kyc_user_data_first_name), state.firstName, {
                viewModel.onIntent(CollectUserDataIntent.FirstNameChanged(it))
            }),
            KycFormField(stringResource(R.string.kyc_user_data_last_name), state.lastName, {
                viewModel.onIntent(CollectUserDataIntent.LastNameChanged(it))
            }),
            KycFormField(stringResource(R.string.kyc_user_data_dob), state.dateOfBirth, {
                viewModel.onIntent(CollectUserDataIntent.DateOfBirthChanged(it))
            }),
        ),
        error = state.error,
        buttonText = stringResource(R.string.kyc_next),
        buttonState = state.buttonState,
        onSubmit = { viewModel.onIntent(CollectUserDataIntent.SubmitClicked) },
        onBack = onBackPressed,
        onClose = onBackPressed,
    )
}
