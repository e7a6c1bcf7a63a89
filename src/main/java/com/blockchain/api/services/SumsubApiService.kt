package com.blockchain.api.services

import com.blockchain.api.kyc.KycApi
import com.blockchain.api.kyc.model.SumsubDto
import com.blockchain.api.kyc.model.SumsubRequestTokenDto
import com.blockchain.outcome.Outcome

class SumsubApiService(private val api: KycApi) {
    suspend fun getSumsubToken(providerVerificationType: SumsubRequestTokenDto): Outcome<Exception, SumsubDto> =
        api.getSumsubToken(providerVerificationType)
}
