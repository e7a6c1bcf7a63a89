/*
 * Lists the airdrop redemption screens as navigation destinations, each with the route used to
 * register and open it; only the result screen's route takes an argument.
 */
package com.blockchain.airdrops.presentation.graph

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

enum class AirdropDestinations(override val route: String) : ComposeNavigationDestination {
    Welcome("MIDNIGHT_REDEMPTION_INTRODUCTION"),
    ThawingAirdropStatus("MIDNIGHT_ REDEMPTION_SUMMARY"),
    RedeemCheckout("MIDNIGHT_REDEMPTION_CONFIRMATION"),
    RedeemResultProgress("RedeemResultProgress/${"REDEEM_RESULT_STATUS".wrappedArg()}")
}
