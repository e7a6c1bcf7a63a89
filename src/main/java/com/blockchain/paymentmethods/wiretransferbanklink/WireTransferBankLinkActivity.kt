/*
 * Runs a wire-transfer bank-linking flow inside its own activity. onCreate sets Compose content
 * that makes the status bar transparent and shows WireTransferNavHost. When the flow finishes, the
 * host's completion callback sets the activity result and closes the activity. The host builds one
 * bottom-sheet navigator, a nav controller bound to it, and a back-navigation wrapper. It exposes
 * the controller to descendants through localNavControllerProvider and starts the graph at the
 * InfoInput route.
 */
package com.blockchain.paymentmethods.wiretransferbanklink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mvi_v2.compose.rememberBottomSheetNavigator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SystemColors
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.paymentmethods.wiretransferbanklink.navigation.WireTransferBankLinkDestination
import com.blockchain.paymentmethods.wiretransferbanklink.navigation.wireTransferBankLinkGraph
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

class WireTransferBankLinkActivity : BlockchainActivity() {

    /**
     * Returns false, so this screen does not turn screenshots off through this property.
     */
    override val alwaysDisableScreenshots: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            rememberSystemUiController().setStatusBarColor(Color.Transparent)
            // The graph calls this once the flow ends. true becomes RESULT_OK and false becomes
            // RESULT_CANCELED, then finish() closes the activity so the caller receives that
            // result.
            WireTransferNavHost { success ->
                setResult(
                    when (success) {
                        true -> Activity.RESULT_OK
                        false -> Activity.RESULT_CANCELED
                    }
                )
                finish()
            }
        }
    }

    companion object {
        const val WIRE_TRANSFER_LINKED_BANK_ID = "WIRE_TRANSFER_LINKED_BANK_ID"

        /**
         * Builds an explicit intent with no extras.
         */
        fun newIntent(context: Context) = Intent(context, WireTransferBankLinkActivity::class.java)
    }
}

@Composable
private fun WireTransferNavHost(onComplete: (Boolean) -> Unit) {

    // skipHalfExpanded = true opens sheets straight to full height, with no half-expanded stop.
    val bottomSheetNavigator: BottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // The controller is created with this sheet navigator so that sheet destinations in the graph
    // show in the ModalBottomSheetLayout below. Both must use this same instance.
    val localNavController = rememberNavController(bottomSheetNavigator)
    val navigation = rememberBackNavigation(localNavController)
    SystemColors()

    // Lets composables inside the flow read the controller from the composition instead of
    // receiving it as a parameter.
    CompositionLocalProvider(
        localNavControllerProvider provides localNavController
    ) {
        ModalBottomSheetLayout(
            modifier = Modifier.background(color = appColors.background),
            bottomSheetNavigator = bottomSheetNavigator,
            sheetShape = AppTheme.shapes.veryLarge.topOnly(),
            sheetBackgroundColor = Color.Transparent,
            scrimColor = appColors.scrim,
        ) {
            NavHost(
                navController = localNavController,
                startDestination = WireTransferBankLinkDestination.InfoInput.route
            ) {
                wireTransferBankLinkGraph(
                    navigator = navigation,
                    onComplete = onComplete,
                )
            }
        }
    }
}
