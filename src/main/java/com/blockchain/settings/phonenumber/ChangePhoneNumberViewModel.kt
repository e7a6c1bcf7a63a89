package com.blockchain.settings.phonenumber

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.toDataResource
import com.blockchain.settings.SettingsService

/** The dial code the number is entered with, and the country it belongs to. */
data class CountryInputState(
    val dialCode: String,
    val countryCode: String
)

enum class ChangePhoneNumberErrorReason { Generic, InvalidNumber }

/** The stored number and whether it is verified. */
data class PhoneNumberViewState(
    val phoneNumber: String,
    val isVerified: Boolean
)

/**
 * Changes the wallet's phone number: the new number (dial code and number) is stored unverified and
 * a code goes to it by SMS; an unverified stored number can get its code again.
 */
internal class ChangePhoneNumberViewModel(
    private val settingsService: SettingsService
) : MviViewModel<ChangePhoneNumberIntent, ChangePhoneNumberViewState, ChangePhoneNumberModelState,
    ChangePhoneNumberNavigation, ModelConfigArgs.NoArgs>(ChangePhoneNumberModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(ChangePhoneNumberIntent.LoadData)
    }

    override fun ChangePhoneNumberModelState.reduce(): ChangePhoneNumberViewState {
        val phone = settings.map { PhoneNumberViewState(it.smsNumber, it.isSmsVerified) }
        val stored = phone.dataOrNull()
        val hasUserChangedPhone = userInputFullPhoneNumber != null && userInputFullPhoneNumber != stored?.phoneNumber
        return ChangePhoneNumberViewState(
            phone = phone,
            countryInputState = countryInputState,
            hasUserChangedPhone = hasUserChangedPhone,
            showInputError = shouldShowInputValidity && !isValidNumber(userInputFullPhoneNumber),
            sendSmsVerificationButtonState = when {
                isSendingSmsVerification -> ButtonState.Loading
                stored != null && stored.phoneNumber.isNotEmpty() && !stored.isVerified -> ButtonState.Enabled
                else -> ButtonState.Disabled
            },
            saveButtonState = when {
                isUpdatingPhoneNumber -> ButtonState.Loading
                hasUserChangedPhone && !userInputPhoneNumber.isNullOrEmpty() -> ButtonState.Enabled
                else -> ButtonState.Disabled
            }
        )
    }

    override suspend fun handleIntent(modelState: ChangePhoneNumberModelState, intent: ChangePhoneNumberIntent) {
        when (intent) {
            ChangePhoneNumberIntent.LoadData -> {
                val settings = settingsService.getSettings().toDataResource()
                updateState { it.copy(settings = settings) }
            }
            ChangePhoneNumberIntent.LoadCountries ->
                navigate(
                    ChangePhoneNumberNavigation.SelectDialCodeCountry(
                        modelState.countryInputState ?: CountryInputState(DEFAULT_DIAL_CODE, DEFAULT_COUNTRY)
                    )
                )
            ChangePhoneNumberIntent.ResetPhoneNumberInput ->
                updateState { it.copy(userInputPhoneNumber = null, shouldShowInputValidity = false) }
            is ChangePhoneNumberIntent.PhoneNumberValueChanged -> updateState {
                it.copy(
                    userInputPhoneNumber = intent.newValue.filter(Char::isDigit),
                    userInputDialCode = it.userInputDialCode ?: it.countryInputState?.dialCode ?: DEFAULT_DIAL_CODE,
                    shouldShowInputValidity = false
                )
            }
            is ChangePhoneNumberIntent.PhoneNumberDialCodeChanged -> updateState {
                it.copy(
                    userInputDialCode = intent.newValue,
                    countryInputState = CountryInputState(intent.newValue, countryOf(intent.newValue))
                )
            }
            ChangePhoneNumberIntent.UpdatePhoneNumber -> {
                val number = modelState.userInputFullPhoneNumber
                if (!isValidNumber(number)) {
                    updateState { it.copy(shouldShowInputValidity = true) }
                    return
                }
                updateState { it.copy(isUpdatingPhoneNumber = true) }
                when (val result = settingsService.updateSmsNumber(number!!)) {
                    is Outcome.Success -> {
                        updateState { it.copy(isUpdatingPhoneNumber = false, settings = DataResource.Data(result.value)) }
                        navigate(ChangePhoneNumberNavigation.SmsVerificationSent(number))
                    }
                    is Outcome.Failure -> {
                        updateState { it.copy(isUpdatingPhoneNumber = false) }
                        navigate(ChangePhoneNumberNavigation.Error(ChangePhoneNumberErrorReason.Generic))
                    }
                }
            }
            ChangePhoneNumberIntent.ResendSmsVerification -> {
                val number = (modelState.settings as DataResource.Data).data.smsNumber
                updateState { it.copy(isSendingSmsVerification = true) }
                val result = settingsService.updateSmsNumber(number)
                updateState { it.copy(isSendingSmsVerification = false) }
                when (result) {
                    is Outcome.Success -> navigate(ChangePhoneNumberNavigation.SmsVerificationSent(number))
                    is Outcome.Failure -> navigate(ChangePhoneNumberNavigation.Error(ChangePhoneNumberErrorReason.Generic))
                }
            }
        }
    }

    companion object {
        const val DEFAULT_DIAL_CODE = "+44"
        const val DEFAULT_COUNTRY = "GB"

        /** The dial codes offered, by country. */
        val DIAL_CODES: List<CountryInputState> = listOf(
            CountryInputState("+44", "GB"),
            CountryInputState("+1", "US"),
            CountryInputState("+33", "FR"),
            CountryInputState("+34", "ES"),
            CountryInputState("+49", "DE"),
            CountryInputState("+54", "AR"),
        )

        fun countryOf(dialCode: String): String = DIAL_CODES.firstOrNull { it.dialCode == dialCode }?.countryCode.orEmpty()

        /** A dial code and 6 to 14 digits. */
        fun isValidNumber(number: String?): Boolean = number != null && Regex("\\+[0-9]{7,15}").matches(number)
    }
}
