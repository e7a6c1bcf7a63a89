package com.blockchain.kycproviders.prove.presentation.navigation

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.kycproviders.prove.presentation.phone.PhoneEntryScreen
import com.blockchain.kycproviders.prove.presentation.verifydevice.VerifyDeviceScreen
import com.blockchain.kycproviders.veriff.presentation.navigation.GarsavexDestination
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The phone steps: the number, then the code of the SMS sent to it. Each step done goes on
 * through [onNextStep], which asks the backend for the next one.
 */
fun NavGraphBuilder.proveGraph(
    navController: NavHostController,
    onNextStep: () -> Unit,
    onFlowCompleted: () -> Unit,
    onFlowAbandoned: () -> Unit,
) {
    composable(ProveDestination.PhoneNumberEntry) { entry ->
        // The required data travels as a JSON list, URI-encoded by the navigator.
        val requiredData = entry.getComposeArgument("requiredData")?.takeIf { it.isNotEmpty() }?.let {
            Json.decodeFromString(ListSerializer(String.serializer()), Uri.decode(it))
        }.orEmpty()
        ChromeSingleScreen {
            PhoneEntryScreen(
                requiredData = requiredData,
                onSmsSent = onNextStep,
                onNoUsPhoneNumber = { navController.navigateTo(GarsavexDestination.GarsavexIntro) },
                onBack = onFlowAbandoned,
            )
        }
    }
    composable(ProveDestination.VerifyDevice) { entry ->
        ChromeSingleScreen {
            VerifyDeviceScreen(
                phoneNumber = entry.getComposeArgument("phoneNumber").orEmpty(),
                onVerified = onNextStep,
                onChangeNumber = { navController.navigateTo(ProveDestination.PhoneNumberEntry) },
                onBack = onFlowAbandoned,
            )
        }
    }
}
