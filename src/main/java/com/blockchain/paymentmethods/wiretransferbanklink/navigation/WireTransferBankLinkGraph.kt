package com.blockchain.paymentmethods.wiretransferbanklink.navigation

import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.paymentmethods.wiretransferbanklink.summary.composable.WireTransferBankLinkSummary

/**
 * The wire-transfer bank link's steps. Only the summary is here: the info form (its screen and view
 * model) and the status screen are in no file.
 */
fun NavGraphBuilder.wireTransferBankLinkGraph(
    navigator: BackNavigation,
    onComplete: (Boolean) -> Unit,
) {
    composable(WireTransferBankLinkDestination.Summary) { entry ->
        ChromeSingleScreen {
            WireTransferBankLinkSummary(
                accountRoutingNumber = entry.getComposeArgument("accountRoutingNumber").orEmpty(),
                accountNumber = entry.getComposeArgument("accountNumber").orEmpty(),
                bankName = entry.getComposeArgument("bankName").orEmpty(),
                intermediaryBankName = entry.getComposeArgument("intermediaryBankName"),
                intermediaryBankAccountNumber = entry.getComposeArgument("intermediaryBankAccountNumber"),
                intermediaryBankRoutingNumber = entry.getComposeArgument("intermediaryBankRoutingNumber"),
                onBackClick = { navigator.navigateBack(entry) },
                onCloseClick = { onComplete(false) }
            )
        }
    }
}
