/*
 * Declares the domain contract for requesting a Sumsub access token, giving back either an
 * Exception or the token with its expiry.
 */
package com.blockchain.kycproviders.sumsub.domain

import com.blockchain.kycproviders.sumsub.domain.models.SumsubKycResponse
import com.blockchain.kycproviders.sumsub.domain.models.SumsubRequestToken
import com.blockchain.outcome.Outcome

interface SumsubService {
    suspend fun getSumsubToken(
        providerVerificationType: SumsubRequestToken
    ): Outcome<Exception, SumsubKycResponse>
}
