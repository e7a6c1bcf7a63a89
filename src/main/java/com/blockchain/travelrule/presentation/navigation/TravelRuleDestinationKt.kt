/*
 * Holds the string keys for route arguments and results in the travel rule screens. The internal
 * keys are visible only inside this module; the public ones can also be read by callers outside
 * it.
 */
package com.blockchain.travelrule.presentation.navigation

internal const val COUNTRY_SEARCH = "countrySearch"

internal const val ADDRESS_STATE = "addressState"

internal const val COUNTRY_STATE = "countryState"

const val ARG_TRANSACTION_ID = "transactionId"

const val SELECTED_SUBJECT_TYPE = "selectedSubjectType"

const val RESIDENCE_COUNTRY_SELECTED = "residenceCountrySelected"

const val COUNTRY_OF_BIRTH_SELECTED = "countryOfBirthSelected"

const val ARG_SENDER_INFO_RESULT = "senderInfoResult"

const val ARG_STEP_ONE_RESULT = "stepOneResult"

/**
 * Aliases SELECTED_SUBJECT_TYPE, so both names give the same key string.
 */
const val ARG_ACTIVITY_SELECTED_SUBJECT_TYPE = SELECTED_SUBJECT_TYPE
