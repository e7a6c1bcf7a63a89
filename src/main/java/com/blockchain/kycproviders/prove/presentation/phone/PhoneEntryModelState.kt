package com.blockchain.kycproviders.prove.presentation.phone

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.kycproviders.prove.presentation.challenge.ProveChallengeType
import java.util.Calendar

data class PhoneEntryModelState(
    val proveChallengeType: ProveChallengeType?,
    val phoneInput: String = "",
    val phoneCountryCode: String = "+1",
    val ssnInput: String? = null,
    val dobInput: Calendar? = null,
    val isLoading: Boolean = false,
    val error: PhoneEntryError? = null,
) : ModelState {
    /** A number of ten digits, and the challenge's answer when the step asks for one. */
    fun validateIsNextEnabled(): Boolean =
        !isLoading && phoneInput.count(Char::isDigit) == PHONE_DIGITS && when (proveChallengeType) {
            ProveChallengeType.DOB -> dobInput != null
            ProveChallengeType.SSN -> ssnInput?.length == SSN_LAST_DIGITS
            null -> true
        }

    companion object {
        private const val PHONE_DIGITS = 10
        private const val SSN_LAST_DIGITS = 4
    }
}

sealed class PhoneEntryError {
    data class Generic(val message: String) : PhoneEntryError()
}

sealed interface PhoneEntryIntent : Intent<PhoneEntryModelState> {
    data class PhoneInputChanged(val input: String) : PhoneEntryIntent
    data class SsnInputChanged(val input: String) : PhoneEntryIntent
    data class DobInputChanged(val input: Long) : PhoneEntryIntent
    data class OnNextClicked(val type: ProveChallengeType?, val value: String?) : PhoneEntryIntent
    data object SendSMSSucceeded : PhoneEntryIntent
    data class SendSMSFailed(val error: String) : PhoneEntryIntent
    data object NoUSPhoneNumberClicked : PhoneEntryIntent
}

sealed interface PhoneEntryNavigationEvent : NavigationEvent {
    data object VerifyDeviceScreen : PhoneEntryNavigationEvent
    data object GarsavexFlow : PhoneEntryNavigationEvent
}
