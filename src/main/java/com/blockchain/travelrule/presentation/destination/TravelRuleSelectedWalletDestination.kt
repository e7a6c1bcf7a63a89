/*
 * Holds the user's wallet destination choice: a provider identified by vaspId, or Other.
 */
package com.blockchain.travelrule.presentation.destination

sealed interface TravelRuleSelectedWalletDestination {
    data class Provider(val vaspId: String) : TravelRuleSelectedWalletDestination
    data object Other : TravelRuleSelectedWalletDestination
}
