/*
 * Registers the four airdrop redemption screens on a navigation graph and links their callbacks.
 * Welcome leads to the status summary, the summary leads to checkout, and checkout opens the
 * result screen with a status string that the result screen decodes as JSON. Each close action
 * removes every airdrop route from the back stack, while back actions go through the shared
 * BackNavigation. Callbacks are wrapped in remember, keyed on what they capture, so recompositions
 * reuse the same lambda.
 */
package com.blockchain.airdrops.presentation.graph

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.airdrops.presentation.flow.AirdropRedeemStatusScreen
import com.blockchain.airdrops.presentation.flow.AirdropRedeemWelcome
import com.blockchain.airdrops.presentation.flow.RedeemAirdropDetailsScreen
import com.blockchain.airdrops.presentation.flow.RedeemCheckoutScreen
import com.blockchain.airdrops.presentation.flow.RedeemResultStatus
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.navigation.NavArgument
import kotlinx.serialization.json.Json

/**
 * Must equal the argument name in the RedeemResultProgress route and the NavArgument key used when
 * leaving checkout; otherwise the lookup on the result screen finds nothing.
 */
private const val REDEEM_RESULT_STATUS = "REDEEM_RESULT_STATUS"

fun NavGraphBuilder.airdropGraph(
    backNavigation: BackNavigation,
    receiveAda: (SingleAccount) -> Unit,
    navController: NavHostController
) {
    // Pops each airdrop route inclusively so the whole flow leaves the back stack from whichever
    // screen closes it; a route not on the stack makes popBackStack return false and changes
    // nothing.
    val clearFlow = {
        AirdropDestinations.entries.forEach {
            navController.popBackStack(it.route, true)
        }
    }
    composable(AirdropDestinations.Welcome) {
        ChromeSingleScreen {
            val onContinue = remember(navController) {
                {
                    navController.navigate(AirdropDestinations.ThawingAirdropStatus.route)
                }
            }
            AirdropRedeemWelcome(
                onBack = clearFlow,
                startRedeem = onContinue
            )
        }
    }
    composable(AirdropDestinations.ThawingAirdropStatus) { backStackEntry ->
        ChromeSingleScreen {
            // BackNavigation gets the current entry, so back is resolved from this screen's place
            // in the stack rather than by a plain pop.
            val onBack = remember(backNavigation, backStackEntry) {
                { backNavigation.navigateBack(backStackEntry) }
            }
            val onContinue = remember(navController) {
                {
                    navController.navigate(AirdropDestinations.RedeemCheckout.route)
                }
            }
            RedeemAirdropDetailsScreen(
                close = clearFlow,
                back = onBack,
                redeemCheckout = onContinue
            )
        }
    }
    composable(AirdropDestinations.RedeemCheckout) { backStackEntry ->
        ChromeSingleScreen {
            val onBack = remember(backNavigation, backStackEntry) {
                { backNavigation.navigateBack(backStackEntry) }
            }
            // Takes the status already in string form and passes it as the route argument; the
            // result screen parses it as RedeemResultStatus JSON, so the string must be in that
            // format.
            val onResult = remember(navController) {
                { status: String ->
                    navController.navigateTo(
                        destination = AirdropDestinations.RedeemResultProgress,
                        arguments = listOf(
                            NavArgument("REDEEM_RESULT_STATUS", status)
                        )
                    )
                }
            }
            val onReceiveAda = remember(receiveAda) {
                { account: SingleAccount ->
                    receiveAda(account)
                }
            }
            RedeemCheckoutScreen(
                close = clearFlow,
                back = onBack,
                progressResult = onResult,
                receiveAda = onReceiveAda
            )
        }
    }
    composable(destination = AirdropDestinations.RedeemResultProgress) { backStackEntry ->
        val status = backStackEntry.arguments?.getComposeArgument(REDEEM_RESULT_STATUS)
            ?.let {
                Json.decodeFromString<RedeemResultStatus>(
                    RedeemResultStatus.serializer(),
                    it
                )
            } ?: error("Missing status argument")
        ComposableTracker(
            id = when (status) {
                RedeemResultStatus.Failed -> "MIDNIGHT_REDEMPTION_FAILED"
                is RedeemResultStatus.Submitted -> "MIDNIGHT_REDEMPTION_CONFIRMED"
            }
        ) {
            ChromeSingleScreen {
                AirdropRedeemStatusScreen(
                    close = clearFlow,
                    status = status
                )
            }
        }
    }
}
