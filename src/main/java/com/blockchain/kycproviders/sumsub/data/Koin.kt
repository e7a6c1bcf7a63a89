/*
 * Registers a single shared SumsubRepository in Koin, built from the injected SumsubApiService and
 * bound so that consumers resolve it as SumsubService.
 */
package com.blockchain.kycproviders.sumsub.data

import com.blockchain.api.services.SumsubApiService
import com.blockchain.kycproviders.sumsub.domain.SumsubService
import org.koin.dsl.bind
import org.koin.dsl.module

val sumsubDataModule = module {
    single {
        SumsubRepository(
            sumsubApiService = get()
        )
    } bind SumsubService::class
}
