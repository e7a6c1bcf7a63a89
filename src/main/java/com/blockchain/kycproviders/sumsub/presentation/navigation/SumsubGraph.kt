package com.blockchain.kycproviders.sumsub.presentation.navigation

import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.kycproviders.sumsub.presentation.sdk.SumsubLoaderScreen

/**
 * The identity-document step. [onFlowComplete] gets true when the user leaves the flow from the
 * step's error, false when they go back from it.
 */
fun NavGraphBuilder.sumsubGraph(
    onNextStep: () -> Unit,
    onFlowComplete: (Boolean) -> Unit,
) {
    composable(SumsubDestination.SumsubIntro) { entry ->
        ChromeSingleScreen {
            SumsubLoaderScreen(
                countryCode = entry.getComposeArgument("sumsubProviderType").orEmpty(),
                onBackPressed = onFlowComplete,
                onNext = onNextStep,
            )
        }
    }
}
