package com.blockchain.kycproviders.common.presentation.onboardingloading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.flowsapi.presentation.FlowsLoaderScreen
import com.blockchain.koin.payloadScope
import org.koin.androidx.compose.koinViewModel

@Composable
fun OnboardingLoadingScreen(onNext: () -> Unit) {
    val viewModel: OnboardingLoadingViewModel = koinViewModel(scope = payloadScope)
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            OnboardingLoadingNavigation.Next -> onNext()
        }
    }
    LaunchedEffect(viewModel) { viewModel.awaitNext() }
    FlowsLoaderScreen(onNextFlowsStep = {})
}
