/*
 * Registers the airdrop navigation flow, which runs from the welcome screen to the eligible
 * addresses list and then to the claim checkout. Each screen is wrapped in a single-screen chrome
 * container. Forward steps push the next route on the NavController. Back steps go through
 * BackNavigation with the current back-stack entry. Close on every screen runs one shared lambda
 * that clears the whole flow.
 */
@file:JvmName("GraphKt")

package com.blockchain.airdrops.presentation.graph

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.blockchain.airdrops.presentation.flow.AirdropWelcome
import com.blockchain.airdrops.presentation.flow.ClaimAirdropCheckoutScreen
import com.blockchain.airdrops.presentation.flow.EligibleAddressesScreen
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable

fun NavGraphBuilder.airdropGraph(
    backNavigation: BackNavigation,
    navController: NavController
) {
    // Pops each airdrop route inclusively without saving state. popBackStack skips routes that are
    // not on the back stack, so the same lambda works from any screen in the flow.
    val closeGraph: () -> Unit = {
        AirdropDestinations.entries.forEach { destination ->
            navController.popBackStack(
                route = destination.route,
                inclusive = true,
                saveState = false
            )
        }
    }

    composable(
        AirdropDestinations.Welcome
    ) {
        ChromeSingleScreen {
            AirdropWelcome(
                onClose = closeGraph,
                onGetStarted = {
                    navController.navigate(AirdropDestinations.EligibleAddresses.route)
                }
            )
        }
    }

    // from is this destination's back-stack entry, passed to BackNavigation as the screen being
    // left.
    composable(AirdropDestinations.EligibleAddresses) { from ->
        ChromeSingleScreen {
            EligibleAddressesScreen(
                onClose = closeGraph,
                onBack = { backNavigation.navigateBack(from) },
                onGetAirdropTapped = {
                    navController.navigate(AirdropDestinations.ClaimAirdropCheckout.route)
                }
            )
        }
    }

    composable(AirdropDestinations.ClaimAirdropCheckout) { from ->
        ChromeSingleScreen {
            ClaimAirdropCheckoutScreen(
                onClose = closeGraph,
                onBack = { backNavigation.navigateBack(from) },
                onCheckoutCompleted = {}
            )
        }
    }
}
