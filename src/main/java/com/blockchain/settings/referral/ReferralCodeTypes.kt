package com.blockchain.settings.referral

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.settings.common.ButtonAvailability

/** Where the friend's code stands: none typed, too short, waiting for typing to settle, ready, or refused for too many tries. */
enum class ReferralCodeStatus { Empty, Incomplete, Pending, Valid, RateLimited }

data class ReferralCodeState(
    val code: String,
    val status: ReferralCodeStatus,
    val isLoadingSubmission: Boolean,
    val isEditable: Boolean
) : ModelState

data class ReferralCodeViewState(
    val code: String,
    val status: ReferralCodeStatus,
    val buttonAvailability: ButtonAvailability,
    val isFormEnabled: Boolean
) : ViewState

sealed interface ReferralCodeIntent : Intent<ReferralCodeState>

data class ReferralCodeInputChanged(val input: String) : ReferralCodeIntent

data object SubmitReferralCode : ReferralCodeIntent

/** The submission's result: the code was taken, or not. */
data class ReferralCodeNavigation(val isValidReferralCode: Boolean)
