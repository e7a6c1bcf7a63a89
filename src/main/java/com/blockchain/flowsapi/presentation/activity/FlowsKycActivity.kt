package com.blockchain.flowsapi.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.compose.rememberNavController
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mvi_v2.compose.rememberBottomSheetNavigator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowsapi.presentation.FlowsDestination
import com.blockchain.flowsapi.presentation.KycFlowNavigator
import com.blockchain.flowsapi.presentation.flowsGraph
import com.blockchain.koin.payloadScope
import androidx.compose.runtime.remember
import org.koin.core.parameter.parametersOf

/**
 * Hosts the server-driven KYC flow: it starts on the loader, and each step done asks the backend
 * for the next one through [KycFlowNavigator]. The flow's end finishes the activity with
 * RESULT_OK; leaving it early, with RESULT_CANCELED.
 */
class FlowsKycActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
                val navController = rememberNavController(bottomSheetNavigator)
                val navigator: KycFlowNavigator = remember(navController) {
                    payloadScope.get { parametersOf(lifecycle, navController) }
                }
                val backNavigation = rememberBackNavigation(navController) { finishWith(Activity.RESULT_CANCELED) }
                AppNavHost(
                    modalBottomSheetNavigator = bottomSheetNavigator,
                    navController = navController,
                    startDestination = FlowsDestination.StartKycFlow,
                ) {
                    flowsGraph(
                        navController = navController,
                        onNext = { navigator.nextDestination() },
                        onOpenPrices = { finishWith(Activity.RESULT_OK) },
                        backNavigation = backNavigation,
                        onFinish = { finishWith(Activity.RESULT_OK) },
                    )
                }
            }
        }
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    companion object {
        private const val ENTRY_POINT = "KYC_ENTRY_POINT"

        fun newIntent(context: Context, entryPoint: KycEntryPoint): Intent =
            Intent(context, FlowsKycActivity::class.java).putExtra(ENTRY_POINT, entryPoint.name)
    }
}
