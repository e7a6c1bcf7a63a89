/*
 * Holds the model's state for changing a phone number: loaded settings, the country input, the
 * user's raw dial code and number, and flags for showing validity and for requests in flight.
 */
package com.blockchain.settings.phonenumber

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.settings.Settings

internal data class ChangePhoneNumberModelState(
    val settings: DataResource<Settings> = DataResource.Loading,
    val countryInputState: CountryInputState? = null,
    val userInputDialCode: String? = null,
    val userInputPhoneNumber: String? = null,
    val shouldShowInputValidity: Boolean = false,
    val isSendingSmsVerification: Boolean = false,
    val isUpdatingPhoneNumber: Boolean = false
) : ModelState {

    /**
     * Joins the parts by plain string concatenation, for example "+44" and "7700" give "+447700";
     * it is null unless both parts are set.
     */
    val userInputFullPhoneNumber: String?
        get() = if (userInputDialCode != null && userInputPhoneNumber != null) {
            userInputDialCode + userInputPhoneNumber
        } else null
}
