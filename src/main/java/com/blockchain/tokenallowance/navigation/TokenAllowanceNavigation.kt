package com.blockchain.tokenallowance.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.NavArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg
import com.blockchain.tokenallowance.presentation.TokenAllowance

/** The approval of an ERC-20 allowance: what a spender may take of the DeFi wallet's token. */
enum class TokenAllowanceDestination(override val route: String) : ComposeNavigationDestination {
    TokenAllowance("TOKEN_ALLOWANCE/${"TICKER".wrappedArg()}/${"SPENDER".wrappedArg()}"),
    AllowanceBlockedDueToNativeBalance("ALLOWANCE_BLOCKED_NATIVE_BALANCE/${"TICKER".wrappedArg()}")
}

/** Opens the approval of [address]'s allowance of the DeFi wallet's [assetNetworkTicker]; its status comes back to the caller's entry. */
fun NavHostController.toTokenAllowance(assetNetworkTicker: String, address: String) {
    navigateTo(
        TokenAllowanceDestination.TokenAllowance,
        listOf(NavArgument("TICKER", assetNetworkTicker), NavArgument("SPENDER", address))
    )
}

/** Opens the notice that an approval needs more of the network's native coin [nativeTicker] for its fee. */
fun NavHostController.allowanceBlockedDueToNativeBalance(nativeTicker: String) {
    navigateTo(TokenAllowanceDestination.AllowanceBlockedDueToNativeBalance, listOf(NavArgument("TICKER", nativeTicker)))
}

/** The approval screen; how it ended is left in the previous entry's saved state ("ALLOWANCE_TRANSACTION_STATUS"). */
fun NavGraphBuilder.tokenAllowanceGraph(backNavigation: BackNavigation) {
    composable(TokenAllowanceDestination.TokenAllowance) { entry ->
        val navController = LocalNavControllerProvider.current
        val ticker = entry.arguments?.getComposeArgument("TICKER").orEmpty()
        val spender = entry.arguments?.getComposeArgument("SPENDER").orEmpty()
        ChromeSingleScreen {
            TokenAllowance(
                assetNetworkTicker = ticker,
                spender = spender,
                onBack = { backNavigation.navigateBack(entry) },
                onResult = { status ->
                    navController.previousBackStackEntry?.savedStateHandle?.set("ALLOWANCE_TRANSACTION_STATUS", status)
                    backNavigation.navigateBack(entry)
                }
            )
        }
    }
}
