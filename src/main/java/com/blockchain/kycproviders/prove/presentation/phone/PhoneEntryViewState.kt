/*
 * An immutable snapshot that the phone-entry screen renders, built from the model state on each
 * update; the date of birth, SSN, challenge type and error may be absent.
 */
package com.blockchain.kycproviders.prove.presentation.phone

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.kycproviders.prove.presentation.challenge.ProveChallengeType
import java.util.Calendar

data class PhoneEntryViewState(
    val proveChallengeType: ProveChallengeType?,
    val dateOfBirthInput: Calendar?,
    val phoneInput: String,
    val phoneCountryCode: String,
    val ssnInput: String?,
    val continueButtonState: ButtonState,
    val error: PhoneEntryError?
) : ViewState
