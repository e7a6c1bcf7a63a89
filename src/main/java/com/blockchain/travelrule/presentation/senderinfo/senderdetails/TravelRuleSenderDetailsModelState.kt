/*
 * Keeps the sender details flow's state as an immutable data class, so each change means a new
 * copy holding the chosen countries, address, birth date, city, current step and submission
 * outcome.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.presentation.countries.CountryPickerItem
import java.util.Calendar

/**
 * The defaults describe a fresh form: an empty transaction id, first step ResidenceAddress, Next
 * disabled and country input still Loading.
 */
data class TravelRuleSenderDetailsModelState(
    val transactionId: String = "",
    val countrySelected: CountryPickerItem? = null,
    val countryForSearch: CountryPickerItem? = null,
    val addressSelected: AddressDetails? = null,
    val dateOfBirthInput: Calendar? = null,
    val currentStep: StepInfo = StepInfo.ResidenceAddress,
    val nextEnabled: Boolean = false,
    val countryInputState: CountryInputState = CountryInputState.Loading,
    val cityInput: String = "",
    val submittedSuccessfully: Boolean = false,
    val userCountry: String? = null
) : ModelState
