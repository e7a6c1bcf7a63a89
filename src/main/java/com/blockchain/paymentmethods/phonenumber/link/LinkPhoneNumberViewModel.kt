/*
 * Drives a screen that links a phone number as a payment method for one fiat currency. On creation
 * it loads the method info (country code and networks) into the model state. Intents then pick a
 * network or edit the number one key at a time. `reduce` turns the model into a view state whose
 * button reflects loading and input. Confirming asks for a network if one is needed, checks that
 * the number forms a valid E.164 number, calls `linkPhone`, and navigates to the linked id or to
 * an error.
 */
package com.blockchain.paymentmethods.phonenumber.link

import android.telephony.PhoneNumberUtils
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domain.paymentmethods.PhoneNumberService
import com.blockchain.domain.paymentmethods.model.PhoneNumberMethodInfo
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.launch

sealed interface LinkPhoneNumberIntent : Intent<LinkPhoneNumberModelState> {
    data object SelectNetwork : LinkPhoneNumberIntent
    data class NetworkSelected(val network: PhoneNumberNetwork) : LinkPhoneNumberIntent
    data class KeyboardClick(val button: KeyboardButton) : LinkPhoneNumberIntent
    data object Confirm : LinkPhoneNumberIntent
}

sealed interface LinkPhoneNumberNavigation : NavigationEvent {
    data object Error : LinkPhoneNumberNavigation
    data class PhoneNumberLinked(val id: String) : LinkPhoneNumberNavigation
    data class SelectNetwork(val networks: List<PhoneNumberNetwork>) : LinkPhoneNumberNavigation
}

/**
 * `info` starts as Loading, so the confirm button stays disabled until `loadMethodInfo` delivers
 * data.
 */
data class LinkPhoneNumberModelState(
    val info: DataResource<PhoneNumberMethodInfo> = DataResource.Loading,
    val selectedNetwork: PhoneNumberNetwork? = null,
    val phoneNumber: String = "",
    val showPhoneNumberError: Boolean = false,
    val isLinking: Boolean = false,
) : ModelState

data class LinkPhoneNumberViewState(
    val info: DataResource<PhoneNumberMethodInfo>,
    val selectedNetwork: PhoneNumberNetwork?,
    val phoneNumber: String,
    val showPhoneNumberError: Boolean,
    val buttonState: ButtonState,
) : ViewState

/**
 * Links a phone number of [currency]: the method's country code and networks are loaded first; a
 * network must be picked where the method has any, and the number must be valid for the country.
 */
class LinkPhoneNumberViewModel(
    private val currency: FiatCurrency,
    private val phoneNumberService: PhoneNumberService,
) : MviViewModel<
    LinkPhoneNumberIntent,
    LinkPhoneNumberViewState,
    LinkPhoneNumberModelState,
    LinkPhoneNumberNavigation,
    ModelConfigArgs.NoArgs,
    >(LinkPhoneNumberModelState()) {

    /**
     * The load runs once per view model. Until it finishes, network selection and confirm do
     * nothing, because both need `dataOrNull()`.
     */
    init {
        viewModelScope.launch {
            val info = phoneNumberService.loadMethodInfo(currency)
            updateState { copy(info = info) }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: LinkPhoneNumberModelState) = LinkPhoneNumberViewState(
        info = state.info,
        selectedNetwork = state.selectedNetwork,
        phoneNumber = state.phoneNumber,
        showPhoneNumberError = state.showPhoneNumberError,
        buttonState = when {
            // Linking is checked first, so an in-flight request shows Loading even while the
            // number is non-empty.
            state.isLinking -> ButtonState.Loading
            // Enabled only needs loaded info and at least one digit. The network choice and number
            // validity are checked in `confirm`, not here.
            state.info.dataOrNull() != null && state.phoneNumber.isNotEmpty() -> ButtonState.Enabled
            else -> ButtonState.Disabled
        },
    )

    override suspend fun handleIntent(modelState: LinkPhoneNumberModelState, intent: LinkPhoneNumberIntent) {
        when (intent) {
            LinkPhoneNumberIntent.SelectNetwork -> selectNetwork(modelState)
            is LinkPhoneNumberIntent.NetworkSelected -> updateState { copy(selectedNetwork = intent.network) }
            is LinkPhoneNumberIntent.KeyboardClick -> updateState {
                // Any key press clears a shown error, so the error only stays up until the number
                // is edited.
                copy(phoneNumber = intent.button.edit(phoneNumber), showPhoneNumberError = false)
            }
            LinkPhoneNumberIntent.Confirm -> confirm(modelState)
        }
    }

    /**
     * Does nothing when the info is not loaded yet or the method has no networks.
     */
    private fun selectNetwork(modelState: LinkPhoneNumberModelState) {
        val networks = modelState.info.dataOrNull()?.networks.orEmpty()
        if (networks.isNotEmpty()) navigate(LinkPhoneNumberNavigation.SelectNetwork(networks))
    }

    private suspend fun confirm(modelState: LinkPhoneNumberModelState) {
        // `modelState` is the snapshot handed in with the intent, so later `updateState` calls do
        // not change what this method reads.
        val info = modelState.info.dataOrNull() ?: return
        // a network is picked first where the method has any
        if (info.networks.isNotEmpty() && modelState.selectedNetwork == null) {
            // Confirm stops here after opening the picker. The user must confirm again once
            // `NetworkSelected` has been handled.
            selectNetwork(modelState)
            return
        }
        // The country code is prepended and parsed with region "ZZ", so only a number that is
        // valid with that code yields a value. Otherwise null sets the error flag.
        val phoneNumber = info.e164(modelState.phoneNumber)
        if (phoneNumber == null) {
            updateState { copy(showPhoneNumberError = true) }
            return
        }
        // The flag is cleared after the call whether it succeeded or failed, so the button returns
        // from Loading in both cases.
        updateState { copy(isLinking = true) }
        // `selectedNetwork` may be null here, but only when the method offers no networks.
        phoneNumberService.linkPhone(currency, modelState.selectedNetwork, phoneNumber)
            .doOnSuccess { navigate(LinkPhoneNumberNavigation.PhoneNumberLinked(it)) }
            .doOnFailure { navigate(LinkPhoneNumberNavigation.Error) }
        updateState { copy(isLinking = false) }
    }

    private fun KeyboardButton.edit(number: String): String = when (this) {
        is KeyboardButton.Value -> number + value
        // On an empty number, `dropLast` returns an empty string rather than failing.
        KeyboardButton.Backspace -> number.dropLast(1)
        // A phone number has no separator, so this key leaves the digits unchanged.
        KeyboardButton.Separator -> number
    }

    /** The number in E.164 when it is a valid number of the method's country, else null. */
    private fun PhoneNumberMethodInfo.e164(digits: String): String? =
        PhoneNumberUtils.formatNumberToE164("$phoneCountryCode$digits", "ZZ")
}
