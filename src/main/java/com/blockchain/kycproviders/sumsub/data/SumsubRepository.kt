/*
 * Implements SumsubService by converting the domain request to its DTO, calling SumsubApiService,
 * and mapping the returned DTO back into the domain response.
 */
package com.blockchain.kycproviders.sumsub.data

import com.blockchain.api.services.SumsubApiService
import com.blockchain.kycproviders.sumsub.data.mapper.toDomainOrThrow
import com.blockchain.kycproviders.sumsub.data.mapper.toDto
import com.blockchain.kycproviders.sumsub.domain.SumsubService
import com.blockchain.kycproviders.sumsub.domain.models.SumsubKycResponse
import com.blockchain.kycproviders.sumsub.domain.models.SumsubRequestToken
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

class SumsubRepository(
    private val sumsubApiService: SumsubApiService
) : SumsubService {

    override suspend fun getSumsubToken(
        providerVerificationType: SumsubRequestToken
    ): Outcome<Exception, SumsubKycResponse> {
        return sumsubApiService.getSumsubToken(
            providerVerificationType = providerVerificationType.toDto()
        ).map { it.toDomainOrThrow() }
    }
}
