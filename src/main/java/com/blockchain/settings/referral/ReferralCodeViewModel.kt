/*
 * Lets the user type a referral code, keeps it normalised and classified, and submits it to
 * ReferralHubService when the user asks. Each keystroke goes through onReferralCodeInputChanged,
 * which cleans the text and sets a status by length. A collector started in init waits for typing
 * to pause and then promotes a Pending code to Valid. handleIntent submits only a Valid code and
 * handles rate limiting separately from other failures. reduce turns the loading flag and the
 * status into the button state.
 */
package com.blockchain.settings.referral

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.domain.referral.ReferralHubError
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.blockchain.settings.common.ButtonAvailability
import com.blockchain.outcome.Outcome.Failure as OutcomeFailure
import com.blockchain.outcome.Outcome.Success as OutcomeSuccess
import com.blockchain.domain.referral.ReferralHubService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs

internal class ReferralCodeViewModel(
    private val referralHubService: ReferralHubService
) : MviViewModel<ReferralCodeIntent, ReferralCodeViewState, ReferralCodeState, ReferralCodeNavigation, ViewArgs>(
    initialState = ReferralCodeState(
        code = "",
        status = ReferralCodeStatus.Empty,
        isLoadingSubmission = false,
        isEditable = true
    )
) {

    override fun viewCreated(args: ViewArgs) {
    }

    init {
        // The collector runs in viewModelScope, so it lasts as long as this view model. It must be
        // running for any code to ever reach Valid, which submission requires.
        viewModelScope.launch {
            observeReferralCodeLookups()
        }
    }

    // Reacts to the entered code once typing has settled
    suspend fun observeReferralCodeLookups() {
        // Codes that are typed quickly or repeated produce no status change until 400 ms pass with
        // no new value. Only a Pending status is promoted, so Empty, Incomplete and RateLimited
        // codes stay as they are.
        viewState
            .map { it.code }
            .distinctUntilChanged()
            .debounce(400L)
            .collectLatest {
                if (modelState.status == ReferralCodeStatus.Pending) {
                    updateState { state -> state.copy(status = ReferralCodeStatus.Valid) }
                }
            }
    }

    private fun onReferralCodeInputChanged(input: String) {
        // When isEditable is false, input is dropped entirely.
        if (modelState.isEditable) {
            // Locale.ROOT keeps the uppercasing the same on every device locale. Example: "ab-12
            // cd" becomes "AB12CD", and only the first 12 letters or digits are kept.
            val characters = input.uppercase(Locale.ROOT)
                .filter { it.isLetterOrDigit() }
                .take(12)
            // Input that cleans to the current code leaves the status alone. Example: adding a "-"
            // to a Valid "AB12CD" does not drop it back to Pending.
            if (characters != modelState.code) updateState { it.withReferralCode(characters) }
        }
    }

    @Suppress("ComplexMethod")
    override suspend fun handleIntent(modelState: ReferralCodeState, intent: ReferralCodeIntent) {
        when (intent) {
            is ReferralCodeInputChanged -> onReferralCodeInputChanged(intent.input)
            SubmitReferralCode -> {
                // A second submit while one is in flight is ignored.
                val isInputDisabled = modelState.isLoadingSubmission
                if (isInputDisabled) return

                val code = modelState.code
                if (modelState.status != ReferralCodeStatus.Valid || code.isBlank()) return

                updateState { it.startSubmission() }

                // On success the view moves on. A rate-limit failure keeps the user here with
                // status RateLimited. Any other failure sets the status back to Valid and
                // navigates with isValidReferralCode = false.
                when (val outcome = referralHubService.submitReferralCode(code)) {
                    is OutcomeSuccess -> navigate(ReferralCodeNavigation(isValidReferralCode = true))
                    is OutcomeFailure -> {
                        val isRateLimited = outcome.failure is ReferralHubError.RateLimited
                        updateState { it.setRateLimited(isRateLimited) }
                        if (!isRateLimited) navigate(ReferralCodeNavigation(isValidReferralCode = false))
                    }
                }
            }
        }
    }

    override fun reduce(modelState: ReferralCodeState): ReferralCodeViewState = with(modelState) {
        // Loading takes priority, so the button shows progress even though the status is still
        // Valid during submission.
        val buttonAvailability = when {
            isLoadingSubmission -> ButtonAvailability.Loading
            status == ReferralCodeStatus.Valid -> ButtonAvailability.Enabled
            else -> ButtonAvailability.Disabled
        }
        ReferralCodeViewState(
            code = code,
            status = status,
            buttonAvailability = buttonAvailability,
            isFormEnabled = isEditable
        )
    }
}

/**
 * Classifies by length: 0 characters gives Empty, 1–5 gives Incomplete, and 6–12 gives Pending.
 */
private fun ReferralCodeState.withReferralCode(code: String): ReferralCodeState = copy(
    code = code,
    status = when {
        code.isEmpty() -> ReferralCodeStatus.Empty
        code.length < 6 -> ReferralCodeStatus.Incomplete
        else -> ReferralCodeStatus.Pending
    }
)

private fun ReferralCodeState.startSubmission(): ReferralCodeState = copy(isLoadingSubmission = true)

/**
 * Also clears the loading flag. Without this, the button would stay in Loading after a failure.
 */
private fun ReferralCodeState.setRateLimited(isRateLimited: Boolean) = copy(
    isLoadingSubmission = false,
    status = if (isRateLimited) ReferralCodeStatus.RateLimited else ReferralCodeStatus.Valid
)
