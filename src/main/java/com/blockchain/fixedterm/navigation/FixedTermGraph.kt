/*
 * Adds the fixed-term detail screen to the navigation graph and provides a helper that opens it.
 * The helper stores the currency ticker under ARG_CURRENCY, and the graph entry reads that value
 * back and passes it to the screen.
 */
package com.blockchain.fixedterm.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.fixedterm.detail.FixedTermDetail
import com.blockchain.navigation.NavArgument

fun fixedTermGraph(
    builder: NavGraphBuilder,
    navigation: BackNavigation
) {
    builder.composable(navigationEvent = FixedTermDestination.FixedTermDetail) { backStackEntry ->
        val currency = backStackEntry.arguments?.getComposeArgument("ARG_CURRENCY")
        ChromeSingleScreen {
            FixedTermDetail(
                currency,
                onBack = {
                    navigation.navigateBack(backStackEntry)
                }
            )
        }
    }
}

/**
 * The argument key must match the one read in fixedTermGraph, or the screen gets no currency.
 */
fun NavHostController.toFixedTermAgreementDetail(ticker: String) {
    navigateTo(
        destination = FixedTermDestination.FixedTermDetail,
        arguments = listOf(NavArgument("ARG_CURRENCY", ticker))
    )
}
