/*
 * Drives the SSN screen: input intents update the model state, reduce turns it into the view
 * state, and Verify calls the service, mapping each failure either to an on-screen error or to
 * navigation. The loading flag is raised before the service call and cleared after it, whatever
 * the outcome, and a rate-limit failure also blocks further verifying.
 */
package com.blockchain.sofimigration.ssn

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiSsnVerificationError

class SofiSsnViewModel(
    private val sofiService: SofiService
) : MviViewModel<
        SofiSsnIntent,
        SofiSsnViewState,
        SofiSsnModelState,
        SofiSsnNavigationEvent,
        ModelConfigArgs.NoArgs>(
    initialState = SofiSsnModelState()
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) { }

    override fun SofiSsnModelState.reduce(): SofiSsnViewState = SofiSsnViewState(
        ssn4digitInput = ssn4digitInput,
        error = error,
        verifyState = when {
            // Checks run in order, so a blocked verification shows Disabled even while loading,
            // and loading wins over the length check; for example input "12" gives Disabled, and
            // "1234" while idle and not blocked gives Enabled.
            !canVerify -> ButtonState.Disabled
            isLoading -> ButtonState.Loading
            ssn4digitInput.length < SOFI_SSN_MAX_DIGITS -> ButtonState.Disabled
            else -> ButtonState.Enabled
        }
    )

    override suspend fun handleIntent(modelState: SofiSsnModelState, intent: SofiSsnIntent) {
        when (intent) {
            SofiSsnIntent.Verify -> {
                // Throws IllegalStateException unless the input has exactly four characters; the
                // reduced button state keeps Verify disabled below that length.
                check(modelState.ssn4digitInput.length == SOFI_SSN_MAX_DIGITS)

                updateState { copy(isLoading = true) }
                // Uses the state passed in, so the digits sent are those present when the intent
                // was handled.
                sofiService.verifySsn(modelState.ssn4digitInput)
                    .doOnSuccess { navigate(SofiSsnNavigationEvent.Pending) }
                    .doOnFailure { failure ->
                        when (failure) {
                            is SofiSsnVerificationError.VerificationFailed -> updateState { copy(error = SofiSsnError.VerificationFailed(error = failure.msg)) }
                            is SofiSsnVerificationError.RateLimited -> updateState { copy(error = SofiSsnError.RateLimited(error = failure.msg), canVerify = false) }
                            is SofiSsnVerificationError.Other -> updateState { copy(error = SofiSsnError.Other(error = failure.msg)) }
                            // These two outcomes send the user into the app instead of showing an
                            // error.
                            SofiSsnVerificationError.AlreadyMigrated, SofiSsnVerificationError.NotEligible -> navigate(SofiSsnNavigationEvent.LaunchApp)
                            SofiSsnVerificationError.Unknown -> updateState { copy(error = SofiSsnError.Unknown) }
                        }
                    }
                // Runs after both success and failure, so loading ends even after navigating;
                // canVerify is never set back to true here, so after a rate limit the button stays
                // disabled.
                updateState { copy(isLoading = false) }
            }

            is SofiSsnIntent.InputChanged -> updateState {
                // The input is stored as given, with no trimming to four digits.
                copy(
                    ssn4digitInput = intent.ssnInput,
                    // only a rate-limit error survives new input
                    error = error as? SofiSsnError.RateLimited,
                )
            }
        }
    }
}
