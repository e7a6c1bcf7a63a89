package com.blockchain.paymentmethods.wiretransferbanklink.navigation

import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.paymentmethods.wiretransferbanklink.info.composable.WireTransferBankLinkInfo
import com.blockchain.paymentmethods.wiretransferbanklink.summary.composable.WireTransferBankLinkSummary

/** The wire-transfer bank link's steps: the bank's details, then their summary (the status screen is in no file). */
fun NavGraphBuilder.wireTransferBankLinkGraph(
    navigator: BackNavigation,
    onComplete: (Boolean) -> Unit,
) {
    composable(WireTransferBankLinkDestination.InfoInput) {
        val navController = LocalNavControllerProvider.current
        ChromeSingleScreen {
            WireTransferBankLinkInfo(
                openSummary = { summary ->
                    navController.navigateTo(
                        WireTransferBankLinkDestination.Summary,
                        listOfNotNull(
                            NavArgument("accountRoutingNumber", summary.accountRoutingNumber),
                            NavArgument("accountNumber", summary.accountNumber),
                            NavArgument("bankName", summary.bankName),
                            summary.intermediaryBankName?.let { NavArgument("intermediaryBankName", it) },
                            summary.intermediaryBankAccountNumber?.let { NavArgument("intermediaryBankAccountNumber", it) },
                            summary.intermediaryBankRoutingNumber?.let { NavArgument("intermediaryBankRoutingNumber", it) },
                        )
                    )
                },
                onCloseClick = { onComplete(false) }
            )
        }
    }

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
