/*
 * Registers the screens of one identity-check flow on a navigation graph, wraps each in
 * ChromeSingleScreen, and wires their callbacks to the caller's onNext, onBackPressed and
 * onFinish. Most screens only report that they are done through onNext, so the caller decides the
 * order of steps. Prefilled address and basic-info data arrive as URL-safe Base64 of a JSON string
 * and are decoded back into objects before the screen is built. The graph navigates by itself in
 * only two places: to the result screen when the intro reports work in progress, and back to the
 * intro when a resubmission is retried.
 */
package com.blockchain.kycproviders.veriff.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.addressverification.presentation.v2.AddressInputScreen
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.kycproviders.common.presentation.BasicInfoPrefilledView
import com.blockchain.kycproviders.common.presentation.collectuserdata.CollectUserDataScreen
import com.blockchain.kycproviders.common.presentation.ssn.SSNInputScreen
import com.blockchain.kycproviders.veriff.presentation.resubmission.GarsavexResubmissionScreen
import com.blockchain.kycproviders.veriff.presentation.veriffkycresult.VeriffKycResult
import com.blockchain.nabu.models.responses.nabu.KycState
import com.blockchain.navigation.NavArgument
import com.blockchain.kycproviders.veriff.presentation.intro.VeriffIntroScreen
import java.util.Base64
import kotlinx.serialization.json.Json

/**
 * Argument keys shared by the code that navigates into these destinations and the code here that
 * reads them back, so both sides must use the same key.
 */
const val ARG_KYC_RESULT = "kycResult"
const val ARG_ADDRESS_PREFILLED = "addressDetailsPrefilled"
const val ARG_BASIC_INFO_PREFILLED = "basicInfoPrefilled"

fun NavGraphBuilder.garsavexGraph(
    onNext: () -> Unit,
    onBackPressed: () -> Unit,
    onFinish: () -> Unit,
    navController: NavHostController
) {
    // A missing or empty argument leaves details null, so the address screen starts blank. A
    // present but malformed value makes the Base64 decoder or Json throw while this destination is
    // built.
    composable(GarsavexDestination.InputAddress) { backStackEntry ->
        val encodedData = backStackEntry.arguments?.getComposeArgument(ARG_ADDRESS_PREFILLED)?.let {
            String(Base64.getUrlDecoder().decode(it), Charsets.UTF_8)
        }.orEmpty()
        val details = if (encodedData.isNotEmpty()) {
            Json.decodeFromString<AddressDetails>(encodedData)
        } else {
            null
        }
        ChromeSingleScreen {
            AddressInputScreen(
                onAddressDone = { _ -> onNext() },
                addressDetailsPrefilled = details,
                isKycFlow = true,
                onBackPressed = onBackPressed
            )
        }
    }
    composable(GarsavexDestination.GarsavexIntro) {
        ChromeSingleScreen {
            VeriffIntroScreen(
                onStartKyc = { onNext() },
                onBackPressed = onBackPressed,
                onKycResult = { areInProgress ->
                    if (areInProgress) {
                        // An in-progress result opens the result screen with KycState.UnderReview;
                        // any other result continues the flow through onNext.
                        navController.navigateTo(
                            GarsavexDestination.VeriffKycResult,
                            listOf(
                                NavArgument(ARG_KYC_RESULT, KycState.UnderReview)
                            )
                        ) {
                            // The intro itself is removed from the back stack, so going back from
                            // the result screen does not return to the intro.
                            popUpTo(GarsavexDestination.GarsavexIntro.route) {
                                inclusive = true
                            }
                        }
                    } else {
                        onNext()
                    }
                }
            )
        }
    }
    composable(GarsavexDestination.SSNInputScreen) {
        ChromeSingleScreen {
            SSNInputScreen(
                onSsnResult = { onNext() },
                onBackPressed = onBackPressed
            )
        }
    }
    // The argument is matched by name with KycState.valueOf, so it must name a KycState value.
    // When the argument is absent, the screen cannot be shown and an IllegalArgumentException is
    // thrown.
    composable(GarsavexDestination.VeriffKycResult) { backStackEntry ->
        val kycResult = backStackEntry.arguments?.getComposeArgument(ARG_KYC_RESULT)?.let { KycState.valueOf(it) }
            ?: throw IllegalArgumentException("No KYC result found in arguments.")
        ChromeSingleScreen {
            // The three callbacks before onBackPressed all receive onFinish, so every result
            // action leaves the flow the same way.
            VeriffKycResult(
                kycResult,
                onFinish,
                onFinish,
                onFinish,
                onBackPressed
            )
        }
    }

    // Decoding works as for the address destination: URL-safe Base64, then UTF-8 JSON into
    // BasicInfoPrefilledView. The result is null when the argument is missing or empty.
    composable(GarsavexDestination.CollectUserData) { backStackEntry ->
        val encodedData = backStackEntry.arguments?.getComposeArgument(ARG_BASIC_INFO_PREFILLED)?.let {
            String(Base64.getUrlDecoder().decode(it), Charsets.UTF_8)
        }.orEmpty()
        val prefilledData = if (encodedData.isNotEmpty()) {
            Json.decodeFromString<BasicInfoPrefilledView>(encodedData)
        } else {
            null
        }
        ChromeSingleScreen {
            CollectUserDataScreen(
                prefilledData = prefilledData,
                onNext = onNext,
                onBackPressed = onBackPressed
            )
        }
    }

    composable(GarsavexDestination.GarsavexResubmission) {
        ChromeSingleScreen {
            GarsavexResubmissionScreen(
                onRetry = {
                    navController.navigateTo(GarsavexDestination.GarsavexIntro) {
                        // The resubmission screen is popped inclusively, so the intro replaces it
                        // and going back from the intro does not land on resubmission again.
                        popUpTo(GarsavexDestination.GarsavexResubmission.route) {
                            inclusive = true
                        }
                    }
                }
            )
        }
    }
}
