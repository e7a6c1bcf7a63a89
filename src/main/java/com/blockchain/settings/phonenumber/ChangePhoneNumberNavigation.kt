/*
 * Lists the one-off navigation events the model can emit: an SMS sent to a number, an error with
 * its reason, or opening the dial-code country picker.
 */
package com.blockchain.settings.phonenumber

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

internal sealed interface ChangePhoneNumberNavigation : NavigationEvent {
    data class SmsVerificationSent(val phoneNumber: String) : ChangePhoneNumberNavigation
    data class Error(val reason: ChangePhoneNumberErrorReason) : ChangePhoneNumberNavigation
    data class SelectDialCodeCountry(val countryInputState: CountryInputState) : ChangePhoneNumberNavigation
}
