/*
 * Carries what the screen renders: phone data as a DataResource, the country input, whether the
 * user changed the phone, whether to show an input error, and the states of both buttons.
 */
package com.blockchain.settings.phonenumber

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource

internal data class ChangePhoneNumberViewState(
    val phone: DataResource<PhoneNumberViewState>,
    val countryInputState: CountryInputState?,
    val hasUserChangedPhone: Boolean,
    val showInputError: Boolean,
    val sendSmsVerificationButtonState: ButtonState,
    val saveButtonState: ButtonState
) : ViewState
