package com.blockchain.paymentmethods.phonenumber.link

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.launch
import unnamed.ButtonAvailability
import com.blockchain.data.DataResource
import unnamed.ErrorLogger
import info.blockchain.balance.FiatCurrency
import unnamed.InputFormatChecker
import unnamed.LinkPhoneIntent
import unnamed.LinkPhoneModelState
import unnamed.LinkPhoneNavigationTarget
import unnamed.LinkPhoneViewState
import unnamed.NetworkListDestination
import unnamed.PhoneNumberChangedIntent
import unnamed.PhoneNumberFormatter
import unnamed.PhoneNumberService
import unnamed.SelectCountryIntent
import unnamed.SelectNetworkIntent
import unnamed.SubmitPhoneIntent
import com.blockchain.outcome.getOrNull
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.handleOutcome
import unnamed.mapOutcome

class LinkPhoneNumberViewModel(
    private val logger: ErrorLogger,
    private val currency: FiatCurrency,
    private val phoneNumberService: PhoneNumberService,
    private val formatChecker: InputFormatChecker,
) : MviViewModel<
    LinkPhoneIntent,
    LinkPhoneViewState,
    LinkPhoneModelState,
    LinkPhoneNavigationTarget,
    ViewArgs>(
    LinkPhoneModelState(
        methodInfo = DataResource.Loading,
        network = null,
        phoneNumber = "",
        isSubmitting = false,
        isLoading = false
    )
) {
    init {
        viewModelScope.launch {
            val methodInfo = phoneNumberService.loadMethodInfo(currency = currency)
            updateState { it.copy(methodInfo = methodInfo) }
        }
    }

    // The method info is loaded as soon as the view model is created.
    override fun viewCreated(args: ViewArgs) {
    }

    override suspend fun handleIntent(modelState: LinkPhoneModelState, intent: LinkPhoneIntent) {
        when (intent) {
            SelectNetworkIntent -> selectNetwork()
            is SelectCountryIntent -> updateState { it.copy(network = intent.phoneCountry) }
            is PhoneNumberChangedIntent -> {
                // The formatter gets both the previous number and the new input.
                val phoneNumber = PhoneNumberFormatter.format(modelState.phoneNumber, intent.input)
                updateState { it.copy(phoneNumber = phoneNumber, isSubmitting = false) }
            }
            SubmitPhoneIntent -> submit(modelState)
        }
    }

    private fun selectNetwork() {
        // The list is empty while method info is loading or after it failed, and then nothing is
        // shown.
        val networks = modelState.methodInfo.getOrNull()?.networks.orEmpty()
        if (networks.isNotEmpty()) {
            navigate(NetworkListDestination(networks))
        }
    }

    private suspend fun submit(modelState: LinkPhoneModelState) {
        val network = modelState.network
        // Throws IllegalStateException if a submit arrives before method info has loaded
        // successfully.
        val methodInfo = checkNotNull(modelState.methodInfo.getOrNull()) { "info not loaded" }

        // A network has to be picked first when the method offers any.
        if (methodInfo.networks.isNotEmpty() && network == null) {
            // Opens the network list instead of submitting, so the user has to submit again after
            // choosing.
            selectNetwork()
            return
        }

        // The code without "+" is read as the country number, so "+44" gives 44. The value is
        // "+44" followed by the typed digits. toInt throws if anything other than digits is left.
        val phoneNumber = formatChecker.checkAndFormat(
            countryCode = methodInfo.phoneCountryCode.replace("+", "").toInt(),
            value = "${methodInfo.phoneCountryCode}${modelState.phoneNumber}"
        )

        // A null result means the number failed the check. isSubmitting stays true until the next
        // edit resets it to false.
        if (phoneNumber == null) {
            updateState { it.copy(isSubmitting = true) }
        } else {
            updateState { it.copy(isLoading = true) }
            phoneNumberService.linkPhone(
                currency = currency,
                network = network,
                phoneNumber = phoneNumber
            ).mapOutcome { phoneNumberMethod ->
                navigate(LinkPhoneNavigationTarget.PhoneLinked(tradingCurrency = currency, method = phoneNumberMethod))
            }.handleOutcome {
                showFormError(it, LinkPhoneNumberViewModel::class.java.simpleName)
            }
            // Cleared after the call whatever its outcome, so the button leaves its Loading state.
            updateState { it.copy(isLoading = false) }
        }
    }

    override fun LinkPhoneModelState.reduce(): LinkPhoneViewState =
        LinkPhoneViewState(
            methodInfo = methodInfo,
            network = network,
            phoneNumber = phoneNumber,
            isSubmitting = isSubmitting,
            buttonState = if (isLoading) ButtonAvailability.Loading else ButtonAvailability.Enabled
        )
}
