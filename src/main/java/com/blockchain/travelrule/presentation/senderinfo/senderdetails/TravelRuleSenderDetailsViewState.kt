/*
 * Holds what the sender details screen renders; unlike the model state, no property has a default,
 * so each value must be set whenever an instance is built.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.presentation.countries.CountryPickerItem
import java.util.Calendar

/**
 * Has every model state field except userCountry, which stays in the model.
 */
data class TravelRuleSenderDetailsViewState(
    val transactionId: String,
    val nextEnabled: Boolean,
    val countrySelected: CountryPickerItem?,
    val countryForSearch: CountryPickerItem?,
    val addressSelected: AddressDetails?,
    val currentStep: StepInfo,
    val dateOfBirthInput: Calendar?,
    val countryInputState: CountryInputState,
    val cityInput: String,
    val submittedSuccessfully: Boolean
) : ViewState
