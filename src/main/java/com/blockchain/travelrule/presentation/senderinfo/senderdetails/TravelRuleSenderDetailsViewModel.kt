package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.domain.eligibility.EligibilityProduct
import com.blockchain.domain.eligibility.EligibilityService
import com.blockchain.outcome.Outcome
import com.blockchain.presentation.countries.CountryPickerItem
import com.blockchain.travelrule.domain.TravelRuleService
import com.blockchain.travelrule.domain.models.OriginatorTravelRuleInfo
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo
import java.util.Calendar
import java.util.Locale

/**
 * The sender's details the travel rule asks for after the subject: a person's residential address
 * or date and place of birth, a company's registered address. Submit is enabled once the chosen
 * details are complete.
 */
class TravelRuleSenderDetailsViewModel(
    senderSubjectInfo: TravelRuleSenderSubjectInfo,
    private val travelRuleService: TravelRuleService,
    private val eligibilityService: EligibilityService
) : MviViewModel<
    TravelRuleSenderDetailsIntent,
    TravelRuleSenderDetailsViewState,
    TravelRuleSenderDetailsModelState,
    TravelRuleSenderDetailsNavigation,
    ModelConfigArgs.NoArgs
    >(
    TravelRuleSenderDetailsModelState(
        currentStep = if (senderSubjectInfo is TravelRuleSenderSubjectInfo.Company) {
            StepInfo.RegisteredAddress
        } else {
            StepInfo.OptionPicker
        }
    )
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun TravelRuleSenderDetailsModelState.reduce() = TravelRuleSenderDetailsViewState(
        transactionId = transactionId,
        nextEnabled = details() != null,
        countrySelected = countrySelected,
        countryForSearch = countryForSearch,
        addressSelected = addressSelected,
        currentStep = currentStep,
        dateOfBirthInput = dateOfBirthInput,
        countryInputState = countryInputState,
        cityInput = cityInput,
        submittedSuccessfully = submittedSuccessfully
    )

    override suspend fun handleIntent(
        modelState: TravelRuleSenderDetailsModelState,
        intent: TravelRuleSenderDetailsIntent
    ) {
        when (intent) {
            TravelRuleSenderDetailsIntent.LoadCountries -> loadCountries()
            TravelRuleSenderDetailsIntent.SelectBirthCountryClicked -> modelState.pickerState(modelState.countrySelected)
                ?.let { navigate(TravelRuleSenderDetailsNavigation.OpenBirthCountryPicker(it)) }
            TravelRuleSenderDetailsIntent.SelectAddressCountryClicked -> modelState.pickerState(modelState.countryForSearch)
                ?.let { navigate(TravelRuleSenderDetailsNavigation.OpenAddressCountryPicker(it)) }
            is TravelRuleSenderDetailsIntent.SelectedOption -> updateState { it.copy(currentStep = intent.step) }
            is TravelRuleSenderDetailsIntent.DateOfBirthInputChanged -> updateState {
                it.copy(dateOfBirthInput = Calendar.getInstance().apply { timeInMillis = intent.millis })
            }
            is TravelRuleSenderDetailsIntent.CountryOfBirthSelected -> updateState { it.copy(countrySelected = intent.country) }
            is TravelRuleSenderDetailsIntent.CityInputChanged -> updateState { it.copy(cityInput = intent.value) }
            is TravelRuleSenderDetailsIntent.AddressCountrySelected -> updateState {
                // an address of another country no longer holds
                it.copy(countryForSearch = intent.country, addressSelected = null)
            }
            is TravelRuleSenderDetailsIntent.AddressSelected -> updateState { it.copy(addressSelected = intent.address) }
            is TravelRuleSenderDetailsIntent.AddressMainInputChanged -> updateState {
                it.copy(addressSelected = it.addressSelected?.copy(firstLine = intent.value))
            }
            is TravelRuleSenderDetailsIntent.AddressAptInputChanged -> updateState {
                it.copy(addressSelected = it.addressSelected?.copy(secondLine = intent.value))
            }
            is TravelRuleSenderDetailsIntent.AddressCityInputChanged -> updateState {
                it.copy(addressSelected = it.addressSelected?.copy(city = intent.value))
            }
            is TravelRuleSenderDetailsIntent.AddressStateInputChanged -> updateState {
                it.copy(addressSelected = it.addressSelected?.copy(stateIso = intent.value))
            }
            is TravelRuleSenderDetailsIntent.AddressPostcodeInputChanged -> updateState {
                it.copy(addressSelected = it.addressSelected?.copy(postCode = intent.value))
            }
            TravelRuleSenderDetailsIntent.SubmitClicked -> modelState.details()?.let { details ->
                updateState { it.copy(submittedSuccessfully = true) }
                navigate(TravelRuleSenderDetailsNavigation.Submit(details))
            }
        }
    }

    private suspend fun loadCountries() {
        val result = eligibilityService.getCountries(EligibilityProduct.None)
        if (result is Outcome.Success) {
            val countries = result.value.countries.map { it.code.toPickerItem() }.sortedBy { it.label }
            val current = result.value.current?.let { current -> countries.firstOrNull { it.code == current.code } }
            updateState {
                it.copy(
                    countryInputState = CountryInputState.Loaded(countries, selected = null, suggested = current),
                    userCountry = current?.code
                )
            }
        }
    }

    /** The picker's countries with [selected] shown as chosen; null while they load. */
    private fun TravelRuleSenderDetailsModelState.pickerState(selected: CountryPickerItem?) =
        (countryInputState as? CountryInputState.Loaded)?.let {
            it.copy(selected = selected, suggested = selected ?: it.suggested)
        }

    /** The details of the current step, or null while one they need is missing. */
    private fun TravelRuleSenderDetailsModelState.details(): TravelRuleSenderDetails? = when (currentStep) {
        StepInfo.OptionPicker -> null
        StepInfo.OptionPickerAndBirthInfo -> {
            val date = dateOfBirthInput
            val country = countrySelected
            if (date != null && country != null && cityInput.isNotBlank()) {
                TravelRuleSenderDetails.DateAndPlaceOfBirth(
                    OriginatorTravelRuleInfo.DateAndPlaceOfBirth(
                        place = OriginatorTravelRuleInfo.PlaceOfBirth(country.code, cityInput.trim()),
                        date = OriginatorTravelRuleInfo.DateOfBirth(
                            year = date.get(Calendar.YEAR),
                            month = date.get(Calendar.MONTH) + 1,
                            day = date.get(Calendar.DAY_OF_MONTH)
                        )
                    )
                )
            } else {
                null
            }
        }
        StepInfo.OptionPickerAndAddress,
        StepInfo.ResidenceAddress,
        StepInfo.RegisteredAddress -> {
            val address = addressSelected
            val country = countryForSearch
            if (address != null && country != null &&
                address.firstLine.isNotBlank() && address.city.isNotBlank() && address.postCode.isNotBlank()
            ) {
                TravelRuleSenderDetails.Address(
                    OriginatorTravelRuleInfo.GeographicAddress(
                        line1 = address.firstLine.trim(),
                        line2 = address.secondLine?.trim()?.ifEmpty { null },
                        city = address.city.trim(),
                        state = address.stateIso?.trim()?.ifEmpty { null },
                        countryCode = country.code,
                        postcode = address.postCode.trim()
                    )
                )
            } else {
                null
            }
        }
    }

    private fun String.toPickerItem() = CountryPickerItem(code = this, label = Locale("", this).displayCountry)
}
