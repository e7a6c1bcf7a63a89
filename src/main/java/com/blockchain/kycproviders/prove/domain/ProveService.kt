package com.blockchain.kycproviders.prove.domain

import com.blockchain.kycproviders.prove.domain.models.ProvePhoneAndChallengeData
import com.blockchain.outcome.Outcome

/** The phone step of KYC: an SMS with a code goes to the user's phone, and the code proves it is theirs. */
interface ProveService {
    suspend fun sendSMS(data: ProvePhoneAndChallengeData): Outcome<Exception, Unit>

    suspend fun resendSMS(): Outcome<Exception, Unit>

    /** Whether [code] is the one the last SMS carried; a wrong one is a failure with the backend's message. */
    suspend fun verifySmsCode(code: String): Outcome<Exception, Unit>
}
