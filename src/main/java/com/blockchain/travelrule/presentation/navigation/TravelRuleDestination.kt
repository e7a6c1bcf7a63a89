/*
 * Declares the travel rule flow's navigation routes as singleton destinations, each with a fixed
 * route name. Some routes add one path argument built with wrappedArg from a key constant in the
 * companion constants file.
 */
package com.blockchain.travelrule.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

sealed class TravelRuleDestination(
    override val route: String
) : ComposeNavigationDestination {

    data object SelectSubjectType : TravelRuleDestination("TRAVEL_RULE_SELECT_SUBJECT_TYPE")

    data object SenderSubjectDetails : TravelRuleDestination("TRAVEL_RULE_SENDER_INFO")

    /**
     * Its route carries a single argument, keyed by ARG_TRANSACTION_ID.
     */
    data object SenderSubjectInfo : TravelRuleDestination(
        "TRAVEL_RULE_SENDER_SUBJECT_INFO/${ARG_TRANSACTION_ID.wrappedArg()}",
    )

    data object SenderSubmission : TravelRuleDestination("TRAVEL_RULE_SENDER_SUBMISSION")

    data object SearchByCountry : TravelRuleDestination(
        "TRAVEL_RULE_INPUT_COUNTRY/${COUNTRY_SEARCH.wrappedArg()}",
    )

    data object InputAddress : TravelRuleDestination(
        "TRAVEL_RULE_INPUT_ADDRESS/${ADDRESS_STATE.wrappedArg()}",
    )

    /**
     * Shares the TRAVEL_RULE_INPUT_COUNTRY prefix with SearchByCountry; only the argument key
     * differs.
     */
    data object CountryOfBirth : TravelRuleDestination(
        "TRAVEL_RULE_INPUT_COUNTRY/${COUNTRY_STATE.wrappedArg()}",
    )
}
