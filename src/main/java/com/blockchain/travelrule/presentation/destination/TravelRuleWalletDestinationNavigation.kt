/*
 * Navigation events for the destination screen: VaspSelected carries the chosen Vasp, while
 * OtherSelected carries no data.
 */
package com.blockchain.travelrule.presentation.destination

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.travelrule.domain.models.Vasp

sealed interface TravelRuleWalletDestinationNavigation : NavigationEvent {
    data class VaspSelected(val selected: Vasp) : TravelRuleWalletDestinationNavigation

    data object OtherSelected : TravelRuleWalletDestinationNavigation
}
