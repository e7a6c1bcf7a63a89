package com.blockchain.domain.referral

import com.blockchain.outcome.Outcome

/** Why a referral call failed: too many tries for now, a code the programme does not know, or another failure. */
sealed class ReferralHubError : Exception() {
    data object RateLimited : ReferralHubError()
    data object InvalidCode : ReferralHubError()
    data class Unknown(override val cause: Exception) : ReferralHubError()
}

/** The user's own referral code, and the code of the friend who invited them. */
interface ReferralHubService {
    /** The user's code to share, or null when they may not refer. */
    suspend fun ownReferralCode(): Outcome<ReferralHubError, String?>

    /** Records [code] as the code the user was invited with, once the programme knows it. */
    suspend fun submitReferralCode(code: String): Outcome<ReferralHubError, Unit>
}
