package com.blockchain.settings.referral

import com.blockchain.api.NabuApiException
import com.blockchain.api.referral.ReferralHubApi
import com.blockchain.api.referral.data.CreateAffiliateReferralRequest
import com.blockchain.domain.referral.ReferralHubError
import com.blockchain.domain.referral.ReferralHubService
import com.blockchain.outcome.Outcome

/**
 * [ReferralHubService] on the referral programme's API: the user's code comes with their
 * eligibility; a friend's code is looked up first and recorded only when the programme knows it.
 */
class ReferralRepository(private val api: ReferralHubApi) : ReferralHubService {

    override suspend fun ownReferralCode(): Outcome<ReferralHubError, String?> =
        when (val eligibility = api.getEligibility()) {
            is Outcome.Success -> Outcome.Success(eligibility.value.code.takeIf { eligibility.value.eligible })
            is Outcome.Failure -> Outcome.Failure(eligibility.failure.toReferralError())
        }

    override suspend fun submitReferralCode(code: String): Outcome<ReferralHubError, Unit> {
        when (val lookup = api.lookupAffiliateCode(code)) {
            is Outcome.Failure -> return Outcome.Failure(lookup.failure.toReferralError())
            is Outcome.Success -> if (!lookup.value.valid) return Outcome.Failure(ReferralHubError.InvalidCode)
        }
        return when (val created = api.createAffiliateReferral(CreateAffiliateReferralRequest(code))) {
            is Outcome.Success -> Outcome.Success(Unit)
            is Outcome.Failure -> Outcome.Failure(created.failure.toReferralError())
        }
    }

    private fun Exception.toReferralError(): ReferralHubError = when ((this as? NabuApiException)?.getHttpErrorCode()) {
        HTTP_TOO_MANY_REQUESTS -> ReferralHubError.RateLimited
        HTTP_NOT_FOUND -> ReferralHubError.InvalidCode
        else -> ReferralHubError.Unknown(this)
    }

    private companion object {
        const val HTTP_TOO_MANY_REQUESTS = 429
        const val HTTP_NOT_FOUND = 404
    }
}
