/*
 * Defines the user actions the change-phone-number model accepts, each an Intent over
 * ChangePhoneNumberModelState: loading data and countries, editing or resetting the number and
 * dial code, saving the number and resending SMS verification.
 */
package com.blockchain.settings.phonenumber

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.data.DataResource

internal sealed interface ChangePhoneNumberIntent : Intent<ChangePhoneNumberModelState> {
    data object ResetPhoneNumberInput : ChangePhoneNumberIntent
    data object LoadData : ChangePhoneNumberIntent
    data object LoadCountries : ChangePhoneNumberIntent
    data class PhoneNumberValueChanged(val newValue: String) : ChangePhoneNumberIntent
    data class PhoneNumberDialCodeChanged(val newValue: String) : ChangePhoneNumberIntent

    data object UpdatePhoneNumber : ChangePhoneNumberIntent

    data object ResendSmsVerification : ChangePhoneNumberIntent {
        /**
         * Counts as valid only once settings have loaded as DataResource.Data, so a Loading or
         * error state makes this check return false.
         */
        override fun isValidFor(state: ChangePhoneNumberModelState): Boolean =
            state.settings is DataResource.Data
    }
}
