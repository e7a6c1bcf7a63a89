/*
 * Defines the navigation events the sender details flow can emit, each carrying the data its
 * destination needs.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface TravelRuleSenderDetailsNavigation : NavigationEvent {

    /**
     * Both picker events carry the whole current CountryInputState rather than a single chosen
     * country.
     */
    data class OpenAddressCountryPicker(val selected: CountryInputState) : TravelRuleSenderDetailsNavigation
    data class OpenBirthCountryPicker(val selected: CountryInputState) : TravelRuleSenderDetailsNavigation

    data class Submit(
        val details: TravelRuleSenderDetails
    ) : TravelRuleSenderDetailsNavigation
}
