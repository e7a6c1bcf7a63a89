package com.blockchain.kycproviders.data

import com.blockchain.api.services.KycApiService
import com.blockchain.kycproviders.domain.TaxbitSdkStatus
import com.blockchain.kycproviders.domain.TaxbitService
import com.blockchain.outcome.Outcome

internal class TaxbitRepository(private val kycApiService: KycApiService) : TaxbitService {
    override suspend fun sendStatus(status: TaxbitSdkStatus): Outcome<Exception, Unit> =
        kycApiService.completeTaxbit(status.name.uppercase())
}
