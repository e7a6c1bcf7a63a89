/*
 * Wires the KYC flow into a navigation graph: a loader destination that immediately asks the
 * caller for the next step, plus the prove, garsavex, sumsub and common KYC sub-graphs. Each
 * sub-graph's callbacks are mapped onto the shared onNext, onFinish or a navigation to
 * KycCommonDestination.ExitKycFlow. Callers enter the flow through toStartKycFlow.
 */
package com.blockchain.flowsapi.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.kycproviders.common.presentation.navigation.KycCommonDestination
import com.blockchain.kycproviders.common.presentation.navigation.kycCommonGraph
import com.blockchain.kycproviders.prove.presentation.navigation.proveGraph
import com.blockchain.kycproviders.sumsub.presentation.navigation.sumsubGraph
import com.blockchain.kycproviders.veriff.presentation.navigation.garsavexGraph
import timber.log.Timber

/**
 * onNext is shared by the loader and several provider callbacks, so the caller alone decides which
 * destination comes next.
 */
fun NavGraphBuilder.flowsGraph(
    navController: NavHostController,
    onNext: () -> Unit,
    onOpenPrices: () -> Unit,
    backNavigation: BackNavigation,
    onFinish: () -> Unit,
) {
    composable(FlowsDestination.StartKycFlow) {
        ChromeSingleScreen {
            FlowsLoaderScreen(
                onNextFlowsStep = { onNext() },
            )
        }
    }

    // Step and completion both advance through onNext, while abandonment routes to the common exit
    // destination rather than ending the flow.
    proveGraph(
        navController = navController,
        onNextStep = { onNext() },
        onFlowCompleted = { onNext() },
        onFlowAbandoned = { navController.navigateTo(KycCommonDestination.ExitKycFlow) },
    )

    garsavexGraph(
        onNext = { onNext() },
        onBackPressed = { navController.navigateTo(KycCommonDestination.ExitKycFlow) },
        onFinish = onFinish,
        navController = navController,
    )

    // The log is written at error level even on this success path. For onFlowComplete, true ends
    // the flow through onFinish and false routes to the exit destination.
    sumsubGraph(
        onNextStep = {
            Timber.e("Sumsub SDK - SuccessTermination sumsubGraph")
            onNext()
        },
        onFlowComplete = {
            if (it) onFinish() else navController.navigateTo(KycCommonDestination.ExitKycFlow)
        }
    )

    // Here exitFlow is onFinish, so leaving from the common graph ends the whole flow rather than
    // navigating.
    kycCommonGraph(
        navController = navController,
        onNextStep = { onNext() },
        onOpenPrices = onOpenPrices,
        exitFlow = onFinish,
        backNavigation = backNavigation
    )
}

fun NavHostController.toStartKycFlow() {
    navigateTo(FlowsDestination.StartKycFlow)
}

@Composable
fun FlowsLoaderScreen(
    onNextFlowsStep: () -> Unit,
) {
    // Keyed on Unit, this runs once each time the screen enters composition, so re-entering the
    // destination requests the next step again.
    LaunchedEffect(Unit) {
        onNextFlowsStep()
    }
    // The spinner stays visible until the caller's navigation replaces this destination.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LoadingIndicator(color = AppColors.primary)
    }
}
