/*
 * Holds the string identifiers that travel rule screens report to analytics for their pages,
 * buttons and rows.
 */
package com.blockchain.travelrule.presentation.analytics

object TravelRuleAnalyticsIds {
    /**
     * Button and row values drop the _BUTTON or _ROW suffix of the constant name.
     */
    const val SELECT_DESTINATION_WALLET_BUTTON = "SELECT_DESTINATION_WALLET"
    const val OTHER_WALLET_SELECTED_ROW = "OTHER_WALLET_SELECTED"
    const val VASP_SELECTED_ROW = "VASP_SELECTED"
    const val OK_BUTTON = "OK"
    const val VASPS_RETRY_BUTTON = "VASPS_RETRY"

    /**
     * Page values carry a TRAVEL_RULE_ prefix, which button and row values lack.
     */
    const val RECIPIENT_INFO_PAGE = "TRAVEL_RULE_RECIPIENT_INFO"
    const val NEXT_BUTTON = "NEXT"

    const val SELECT_SUBJECT_TYPE_PAGE = "TRAVEL_RULE_SELECT_SUBJECT_TYPE"
    const val SELECT_SUBJECT_TYPE_BUTTON = "SELECT_SUBJECT_TYPE"
    const val MYSELF_SUBJECT_BUTTON = "MYSELF_SUBJECT"
    const val SOMEONE_ELSE_SUBJECT_BUTTON = "SOMEONE_ELSE_SUBJECT"
    const val COMPANY_SUBJECT_BUTTON = "COMPANY_SUBJECT"
    const val SUBMIT_BUTTON = "SUBMIT"
    const val SELECT_COUNTRY_BUTTON = "SELECT_COUNTRY"
    const val DESTINATION_WALLET_PAGE = "TRAVEL_RULE_DESTINATION_WALLET"
    const val DESTINATION_WALLET_ERROR_PAGE = "TRAVEL_RULE_DESTINATION_WALLET_ERROR"
}
