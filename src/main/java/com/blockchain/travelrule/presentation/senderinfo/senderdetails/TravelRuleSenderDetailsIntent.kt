package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.presentation.countries.CountryPickerItem

/** The sender-details screen's actions; input intents carry the field's whole new text. */
sealed interface TravelRuleSenderDetailsIntent : Intent<TravelRuleSenderDetailsModelState> {
    data object LoadCountries : TravelRuleSenderDetailsIntent
    data object SelectBirthCountryClicked : TravelRuleSenderDetailsIntent
    data object SelectAddressCountryClicked : TravelRuleSenderDetailsIntent
    data object SubmitClicked : TravelRuleSenderDetailsIntent
    data class SelectedOption(val step: StepInfo) : TravelRuleSenderDetailsIntent

    // inputs
    data class DateOfBirthInputChanged(val millis: Long) : TravelRuleSenderDetailsIntent
    data class CountryOfBirthSelected(val country: CountryPickerItem) : TravelRuleSenderDetailsIntent
    data class CityInputChanged(val value: String) : TravelRuleSenderDetailsIntent
    data class AddressCountrySelected(val country: CountryPickerItem) : TravelRuleSenderDetailsIntent
    data class AddressSelected(val address: AddressDetails) : TravelRuleSenderDetailsIntent
    data class AddressMainInputChanged(val value: String) : TravelRuleSenderDetailsIntent
    data class AddressAptInputChanged(val value: String) : TravelRuleSenderDetailsIntent
    data class AddressCityInputChanged(val value: String) : TravelRuleSenderDetailsIntent
    data class AddressStateInputChanged(val value: String) : TravelRuleSenderDetailsIntent
    data class AddressPostcodeInputChanged(val value: String) : TravelRuleSenderDetailsIntent
}
