package com.blockchain.nabu

import com.blockchain.api.nabu.generated.api.UsersApi
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.map

/** Who the signed-in user is to the backend: how far the user is verified, and the user's name. */
class UserIdentity(private val kycService: KycService, private val usersApi: UsersApi) {
    /** Whether the user has passed the full verification (the tier of the highest limits). */
    suspend fun isVerifiedGold(): Boolean = kycService.isKycCompleted().getOrDefault(false)

    /** The user's name (empty where not given yet) and email, as the backend's profile holds them. */
    suspend fun getBasicProfileInformation(): Outcome<Exception, BasicProfileInfo> =
        usersApi.getCurrentUser().map { BasicProfileInfo(it.firstName.orEmpty(), it.lastName.orEmpty(), it.email) }
}
