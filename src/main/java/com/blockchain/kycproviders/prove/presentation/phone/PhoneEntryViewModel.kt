/*
 * Drives the phone-entry step of the Prove identity check as an MVI view model that turns input
 * intents into model-state updates and rebuilds the view state through reduce. Phone, SSN and
 * date-of-birth edits are stored and clear any error. A Next click sets loading and sends the
 * combined phone number and optional challenge to ProveService.sendSMS. The result comes back as
 * further intents that either navigate on or store an error.
 */
package com.blockchain.kycproviders.prove.presentation.phone

import com.blockchain.api.NabuApiException
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.kycproviders.prove.domain.ProveService
import com.blockchain.kycproviders.prove.domain.models.ProveChallengeData
import com.blockchain.kycproviders.prove.domain.models.ProvePhoneAndChallengeData
import com.blockchain.kycproviders.prove.presentation.challenge.ProveChallengeType
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import java.util.Calendar

/**
 * The optional challenge type given here seeds the initial model state, which reduce then exposes
 * to the view.
 */
class PhoneEntryViewModel(
    val proveService: ProveService,
    val proveChallengeType: ProveChallengeType?
) : MviViewModel<
        PhoneEntryIntent,
        PhoneEntryViewState,
        PhoneEntryModelState,
        PhoneEntryNavigationEvent,
        ModelConfigArgs.NoArgs>(PhoneEntryModelState(proveChallengeType)) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    /**
     * The continue button's enabled state comes from validateIsNextEnabled on the model state, so
     * it updates on every state change.
     */
    override fun PhoneEntryModelState.reduce(): PhoneEntryViewState =
        PhoneEntryViewState(
            proveChallengeType = this.proveChallengeType,
            dateOfBirthInput = this.dobInput,
            phoneInput = this.phoneInput,
            phoneCountryCode = this.phoneCountryCode,
            ssnInput = this.ssnInput,
            continueButtonState = if (this.validateIsNextEnabled()) {
                ButtonState.Enabled
            } else {
                ButtonState.Disabled
            },
            error = this.error
        )

    override suspend fun handleIntent(
        modelState: PhoneEntryModelState,
        intent: PhoneEntryIntent
    ) {
        when (intent) {
            is PhoneEntryIntent.PhoneInputChanged -> updateState {
                // Any edit clears the current error, so a failure message disappears once the user
                // changes an input.
                it.copy(
                    phoneInput = intent.input,
                    error = null
                )
            }
            is PhoneEntryIntent.SsnInputChanged -> updateState {
                it.copy(
                    ssnInput = intent.input,
                    error = null
                )
            }
            is PhoneEntryIntent.DobInputChanged -> {
                // The intent carries epoch milliseconds, which are wrapped in a Calendar in the
                // device's default time zone.
                val cal = Calendar.getInstance()
                cal.timeInMillis = intent.input
                updateState {
                    it.copy(
                        dobInput = cal,
                        error = null
                    )
                }
            }

            is PhoneEntryIntent.OnNextClicked -> {
                updateState { it.copy(isLoading = true) }
                // The challenge comes from the intent's type and value, not from the model state;
                // a null or other type sends no challenge data.
                val challengeData = when (intent.type) {
                    ProveChallengeType.DOB -> ProveChallengeData(dob = intent.value)
                    ProveChallengeType.SSN -> ProveChallengeData(ssn = intent.value)
                    else -> null
                }
                proveService.sendSMS(
                    ProvePhoneAndChallengeData(
                        phoneNumber = modelState.phoneCountryCode + modelState.phoneInput,
                        challengeData = challengeData
                    )
                ).doOnSuccess {
                    onIntent(PhoneEntryIntent.SendSMSSucceeded)
                }.doOnFailure {
                    // An empty string is used when the failure has no message.
                    onIntent(PhoneEntryIntent.SendSMSFailed(it.message ?: ""))
                    updateState { it.copy(isLoading = false) }
                    // For API errors with server-side details, the server's description is sent as
                    // a second failure intent after the generic one.
                    if (it is NabuApiException) {
                        it.serverSideErrorInfo?.let { serverSideErrorInfo ->
                            onIntent(PhoneEntryIntent.SendSMSFailed(serverSideErrorInfo.description))
                        }
                    }
                }
            }
            is PhoneEntryIntent.SendSMSSucceeded -> {
                // Loading is cleared before navigating, so the state does not still show loading
                // if the user returns to this screen.
                updateState { it.copy(isLoading = false) }
                navigate(PhoneEntryNavigationEvent.VerifyDeviceScreen)
            }
            is PhoneEntryIntent.SendSMSFailed -> {
                updateState {
                    it.copy(
                        error = PhoneEntryError.Generic(intent.error),
                        isLoading = false
                    )
                }
            }
            is PhoneEntryIntent.NoUSPhoneNumberClicked -> {
                updateState { it.copy(error = null, isLoading = false) }
                navigate(PhoneEntryNavigationEvent.GarsavexFlow)
            }
        }
    }
}
