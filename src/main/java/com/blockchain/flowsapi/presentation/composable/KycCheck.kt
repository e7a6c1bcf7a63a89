/*
 * Gates a screen behind KYC completion: it asks KycService whether KYC is done, shows a loading
 * logo until it is, and renders the wrapped content once confirmed. If KYC is incomplete, it
 * starts the KYC activity; when that activity returns, it checks the status again and calls onExit
 * if KYC is still incomplete.
 */
package com.blockchain.flowsapi.presentation.composable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.anim.LoadingBCDCLogo
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.flowsapi.presentation.activity.FlowsKycActivity
import com.blockchain.flowsapi.presentation.activity.KycEntryPoint
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrDefault
import org.koin.compose.koinInject
import timber.log.Timber
import androidx.compose.runtime.Composable

@Composable
fun KycCheck(onExit: () -> Unit, screenContent: @Composable () -> Unit) {
    val kycService: KycService = koinInject<KycService>(scope = payloadScope)
    val context = LocalContext.current
    // Starts false, so the loading logo shows until the first status check finishes.
    var kycCompleted by remember { mutableStateOf(false) }
    var launchedKyc by remember { mutableStateOf(false) }

    val launcherForResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        Timber.d("KYC_CHECK: KYC flow activity finished")
        // Flipping this key restarts the effect below, which re-queries the status after the
        // activity returns, whatever its result code.
        launchedKyc = true
    }

    LaunchedEffect(launchedKyc) {
        Timber.d("KYC_CHECK: Checking KYC flow completion status...")

        // A failed lookup counts as not completed.
        kycCompleted = kycService.isKycCompleted().getOrDefault(false)

        Timber.d("KYC_CHECK: isKycFlowComplete = $kycCompleted")
        // On the pass after the activity returned, incomplete KYC exits the screen instead of
        // launching the flow again, which avoids a relaunch loop.
        if (launchedKyc && !kycCompleted) {
            Timber.d("KYC_CHECK: Flow incomplete. Exiting screen.")
            onExit()
        } else if (!kycCompleted) {
            Timber.d("KYC_CHECK: Launching KYC flow activity.")
            launcherForResult.launch(FlowsKycActivity.newIntent(context, KycEntryPoint.Other))
        }
    }

    if (kycCompleted) {
        Timber.d("KYC_CHECK: KYC flow confirmed complete.")
        screenContent()
    } else {
        Timber.d("KYC_CHECK: Displaying loading animation...")
        // show loading here
        LoadingBCDCLogo(
            modifier = Modifier.size(45.dp),
        )
    }
}
