package com.blockchain.travelrule.presentation.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.addressverification.presentation.v2.AddressInputScreen
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.presentation.countries.CountryPickerItem
import com.blockchain.stringResources.R
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.recipientinfo.composable.TravelRuleSelectSubjectType
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable.CountryOfBirthPicker
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable.SearchByCountry
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable.TravelRuleSenderDetailsScreen
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.composables.TravelRuleSenderSubjectInfoScreen
import com.blockchain.travelrule.presentation.senderinfo.submissionstatus.composable.TravelRuleSenderSubmissionScreen

/**
 * The travel rule's sender steps: the subject (with its type sheet), the details (with the country
 * pickers and the address input) and the submission. Each step hands its results to the next on
 * its own back stack entry, and the pickers hand theirs back on the entry that opened them.
 */
fun travelRuleGraph(
    navGraphBuilder: NavGraphBuilder,
    navController: NavHostController,
    backNavigation: BackNavigation,
) = with(navGraphBuilder) {
    composable(TravelRuleDestination.SenderSubjectInfo) { entry ->
        ChromeSingleScreen {
            TravelRuleSenderSubjectInfoScreen(
                transactionId = entry.getComposeArgument(ARG_TRANSACTION_ID).orEmpty(),
                onBack = { backNavigation.navigateBack(entry) }
            )
        }
    }

    bottomSheet(TravelRuleDestination.SelectSubjectType) { entry ->
        val handle = remember(navController) { navController.previousBackStackEntry?.savedStateHandle }
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            TravelRuleSelectSubjectType(
                title = R.string.travel_rule_sender_origin,
                type = handle?.get<TravelRuleSubjectType>(SELECTED_SUBJECT_TYPE),
                closeClicked = { backNavigation.navigateBack(entry) },
                clicked = {
                    handle?.set(SELECTED_SUBJECT_TYPE, it)
                    backNavigation.navigateBack(entry)
                }
            )
        }
    }

    composable(TravelRuleDestination.SenderSubjectDetails) { entry ->
        ChromeSingleScreen {
            TravelRuleSenderDetailsScreen(onBack = { backNavigation.navigateBack(entry) })
        }
    }

    composable(TravelRuleDestination.SearchByCountry) { entry ->
        ChromeSingleScreen {
            SearchByCountry(close = { backNavigation.navigateBack(entry) })
        }
    }

    composable(TravelRuleDestination.CountryOfBirth) { entry ->
        ChromeSingleScreen {
            CountryOfBirthPicker(close = { backNavigation.navigateBack(entry) })
        }
    }

    composable(TravelRuleDestination.InputAddress) { entry ->
        val handle = remember(navController) { navController.previousBackStackEntry?.savedStateHandle }
        val country = remember(handle) { handle?.get<CountryPickerItem>(ADDRESS_STATE) }
        ChromeSingleScreen {
            AddressInputScreen(
                onAddressDone = {
                    handle?.set("address", it)
                    backNavigation.navigateBack(entry)
                },
                addressDetailsPrefilled = country?.let {
                    AddressDetails(firstLine = "", city = "", postCode = "", countryIso = it.code)
                },
                isKycFlow = false,
                onBackPressed = { backNavigation.navigateBack(entry) }
            )
        }
    }

    composable(TravelRuleDestination.SenderSubmission) {
        ChromeSingleScreen {
            TravelRuleSenderSubmissionScreen()
        }
    }
}
