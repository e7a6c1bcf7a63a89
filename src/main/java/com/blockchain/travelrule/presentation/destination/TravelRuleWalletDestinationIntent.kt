/*
 * Lists the user actions on the wallet destination screen, each an Intent bound to
 * TravelRuleWalletDestinationModelState: entering a search query, choosing a listed Vasp, choosing
 * Other, or reloading.
 */
package com.blockchain.travelrule.presentation.destination

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.travelrule.domain.models.Vasp

sealed interface TravelRuleWalletDestinationIntent : Intent<TravelRuleWalletDestinationModelState> {
    data class Search(val query: String) : TravelRuleWalletDestinationIntent

    data class SelectVasp(
        val selected: Vasp
    ) : TravelRuleWalletDestinationIntent

    data object SelectOther : TravelRuleWalletDestinationIntent

    data object Reload : TravelRuleWalletDestinationIntent
}
