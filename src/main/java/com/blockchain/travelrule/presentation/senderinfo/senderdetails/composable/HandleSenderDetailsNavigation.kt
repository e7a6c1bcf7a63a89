/*
 * Turns a sender details navigation event into a move to another travel rule destination. Before
 * moving, it stores the values that destination reads in the current back stack entry's saved
 * state, under fixed keys.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.travelrule.presentation.navigation.TravelRuleDestination
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsNavigation
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo

internal fun handleSenderDetailsNavigation(
    event: NavigationEvent,
    currentBackStackEntry: NavBackStackEntry?,
    navController: NavHostController,
    transactionId: String,
    subjectInfo: TravelRuleSenderSubjectInfo
) {
    // The cast throws ClassCastException for any other event type, and the bound variable gives
    // each branch its own payload.
    when (val navigation = event as TravelRuleSenderDetailsNavigation) {
        is TravelRuleSenderDetailsNavigation.OpenBirthCountryPicker -> {
            // With no current entry the safe calls skip the write, but the navigation below still
            // runs.
            currentBackStackEntry?.savedStateHandle?.set(
                "countryState",
                navigation.selected
            )
            navController.navigateTo(TravelRuleDestination.CountryOfBirth)
        }
        is TravelRuleSenderDetailsNavigation.OpenAddressCountryPicker -> {
            currentBackStackEntry?.savedStateHandle?.set(
                "countrySearch",
                navigation.selected
            )
            navController.navigateTo(TravelRuleDestination.SearchByCountry)
        }
        is TravelRuleSenderDetailsNavigation.Submit -> {
            // Submit stores the caller's transaction id and subject info plus the event's details,
            // each under its own key, before navigating.
            currentBackStackEntry?.savedStateHandle?.set(
                "transactionId",
                transactionId
            )
            currentBackStackEntry?.savedStateHandle?.set(
                "stepOneResult",
                subjectInfo
            )
            currentBackStackEntry?.savedStateHandle?.set(
                "senderInfoResult",
                navigation.details
            )
            navController.navigateTo(TravelRuleDestination.SenderSubmission)
        }
    }
}
