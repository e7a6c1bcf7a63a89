/*
 * Scrolls a ScrollState to its end after a short delay, and turns sender-details navigation events
 * into moves to other travel-rule destinations. For each event, the values the next screen needs
 * are first written into the current back-stack entry's saved state under fixed string keys, and
 * only then does it navigate.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.compose.foundation.ScrollState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.travelrule.presentation.navigation.TravelRuleDestination
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsNavigation
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo
import kotlinx.coroutines.delay

suspend fun ScrollState.scrollToEnd() {
    // Waits 300 ms before scrolling, and maxValue is read only after the wait, so content laid out
    // during the delay is included.
    delay(timeMillis = 300)
    animateScrollTo(value = maxValue)
}

fun handleSenderDetailsNavigation(
    event: NavigationEvent,
    currentBackStackEntry: NavBackStackEntry?,
    navController: NavHostController,
    transactionId: String,
    subjectInfo: TravelRuleSenderSubjectInfo
) {
    // The unchecked cast throws ClassCastException for any NavigationEvent that is not a
    // TravelRuleSenderDetailsNavigation.
    when (val navigation = (event as TravelRuleSenderDetailsNavigation)) {
        is TravelRuleSenderDetailsNavigation.OpenAddressCountryPicker -> {
            // If the back-stack entry is null, nothing is stored, but navigation below still
            // happens.
            currentBackStackEntry?.savedStateHandle?.set(
                "countrySearch",
                navigation.selected
            )
            navController.navigateTo(TravelRuleDestination.SearchByCountry)
        }

        is TravelRuleSenderDetailsNavigation.OpenBirthCountryPicker -> {
            currentBackStackEntry?.savedStateHandle?.set(
                "countryState",
                navigation.selected
            )
            navController.navigateTo(TravelRuleDestination.CountryOfBirth)
        }

        is TravelRuleSenderDetailsNavigation.Submit -> {
            // All three values go into the same entry before navigating. A null entry skips all of
            // them.
            currentBackStackEntry?.savedStateHandle?.apply {
                set("transactionId", transactionId)
                set("stepOneResult", subjectInfo)
                set("senderInfoResult", navigation.details)
            }
            navController.navigateTo(TravelRuleDestination.SenderSubmission)
        }
    }
}
