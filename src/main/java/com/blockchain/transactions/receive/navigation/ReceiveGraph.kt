package com.blockchain.transactions.receive.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.transactions.receive.accounts.composable.ReceiveAccounts
import com.blockchain.transactions.receive.detail.composable.ReceiveAccountDetail
import com.blockchain.transactions.receive.network.MemoExplanationSheet

/**
 * Receive: the accounts that can receive, then one account's address and QR code. [openCrypto] is
 * handed over by the hosts for the crypto screen they show; no screen here opens it.
 */
fun NavGraphBuilder.receiveGraph(
    backNavigation: BackNavigation,
    openCrypto: () -> Unit
) {
    composable(ReceiveDestination.Accounts) { entry ->
        ChromeSingleScreen {
            ReceiveAccounts(onBackPressed = { backNavigation.navigateBack(entry) })
        }
    }

    composable(ReceiveDestination.AccountDetail) { entry ->
        ChromeSingleScreen {
            ReceiveAccountDetail(
                networkTicker = entry.getComposeArgument(ARG_RECEIVE_NETWORK_TICKER).orEmpty(),
                accountId = entry.getComposeArgument(ARG_RECEIVE_ACCOUNT_ID).orEmpty(),
                onBackPressed = { backNavigation.navigateBack(entry) }
            )
        }
    }

    bottomSheet(ReceiveDestination.MemoExplanation) { entry ->
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            MemoExplanationSheet(
                assetTicker = entry.getComposeArgument(ARG_RECEIVE_ASSET_TICKER).orEmpty(),
                learnMore = {},
                closeOnClick = { backNavigation.navigateBack(entry) }
            )
        }
    }
}

fun NavController.toReceiveAccounts() = navigateTo(ReceiveDestination.Accounts)

@JvmName("openReceiveAccounts")
fun toReceiveAccounts(navController: NavController) = navController.toReceiveAccounts()

fun NavController.toReceiveAccountDetail(account: SingleAccount) = navigateTo(
    ReceiveDestination.AccountDetail,
    listOf(
        NavArgument(ARG_RECEIVE_NETWORK_TICKER, account.currency.networkTicker),
        NavArgument(ARG_RECEIVE_ACCOUNT_ID, account.id)
    )
)

@JvmName("openReceiveAccountDetail")
fun toReceiveAccountDetail(navController: NavController, account: SingleAccount) =
    navController.toReceiveAccountDetail(account)

fun NavController.toReceiveMemoExplanation(assetTicker: String) = navigateTo(
    ReceiveDestination.MemoExplanation,
    listOf(NavArgument(ARG_RECEIVE_ASSET_TICKER, assetTicker))
)
