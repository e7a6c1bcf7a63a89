package com.blockchain.kycproviders.common.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.api.flows.models.TaxbitDocDto
import com.blockchain.flowsapi.domain.TaxbitDoc
import com.blockchain.flowsapi.domain.UxDisplayMessage
import com.blockchain.kycproviders.common.presentation.ExitFlowBottomSheet
import com.blockchain.kycproviders.common.presentation.displaymessage.DisplayMessageScreen
import com.blockchain.kycproviders.common.presentation.emailverification.EmailVerificationScreen
import com.blockchain.kycproviders.common.presentation.kyccomplete.composable.KycCompleteScreen
import com.blockchain.kycproviders.common.presentation.kycpending.PendingKycScreen
import com.blockchain.kycproviders.common.presentation.onboardingloading.OnboardingLoadingScreen
import com.blockchain.kycproviders.common.presentation.taxbit.composable.TaxbitScreen
import java.util.Base64
import kotlinx.serialization.json.Json

/**
 * The KYC steps no provider owns, and the sheet that asks before leaving the flow. Each step that
 * is done goes on through [onNextStep]; [exitFlow] ends the flow.
 */
fun NavGraphBuilder.kycCommonGraph(
    navController: NavHostController,
    onNextStep: () -> Unit,
    onOpenPrices: () -> Unit,
    exitFlow: () -> Unit,
    backNavigation: BackNavigation,
) {
    composable(KycCommonDestination.DisplayMessage) { entry ->
        // The message travels as URL-safe Base64 of its JSON; an empty argument shows none.
        val message = entry.getComposeArgument("uxDisplayMessage")?.takeIf { it.isNotEmpty() }?.let {
            Json.decodeFromString(UxDisplayMessage.serializer(), String(Base64.getUrlDecoder().decode(it), Charsets.UTF_8))
        }
        ChromeSingleScreen {
            DisplayMessageScreen(message = message, onClose = exitFlow)
        }
    }
    composable(KycCommonDestination.PendingKyc) {
        ChromeSingleScreen {
            PendingKycScreen(onDone = exitFlow)
        }
    }
    composable(KycCommonDestination.KycComplete) {
        ChromeSingleScreen {
            KycCompleteScreen(onOpenPrices = onOpenPrices, onDone = exitFlow)
        }
    }
    composable(KycCommonDestination.EmailVerification) {
        ChromeSingleScreen {
            EmailVerificationScreen(
                onNext = onNextStep,
                onClose = { navController.navigate(KycCommonDestination.ExitKycFlow.route) },
            )
        }
    }
    composable(KycCommonDestination.OnboardingLoading) {
        ChromeSingleScreen {
            OnboardingLoadingScreen(onNext = onNextStep)
        }
    }
    composable(KycCommonDestination.TaxbitDoc) { entry ->
        val doc = Json.decodeFromString(TaxbitDoc.serializer(), entry.getComposeArgument("taxbitDoc").orEmpty())
        ChromeSingleScreen {
            TaxbitScreen(taxbitInfo = TaxbitDocDto(doc.accessToken, doc.questionnaire), onNext = onNextStep)
        }
    }
    bottomSheet(KycCommonDestination.ExitKycFlow) { _ ->
        ExitFlowBottomSheet(
            onExitClicked = exitFlow,
            onContinueClicked = { navController.popBackStack() },
        )
    }
}
