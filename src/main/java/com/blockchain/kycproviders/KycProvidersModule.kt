package com.blockchain.kycproviders

import com.blockchain.api.getBaseUrl
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.kycproviders.data.TaxbitRepository
import com.blockchain.kycproviders.domain.TaxbitService
import com.blockchain.kycproviders.prove.data.ProveRepository
import com.blockchain.kycproviders.prove.domain.ProveService
import com.blockchain.kycproviders.prove.presentation.challenge.ProveChallengeType
import com.blockchain.kycproviders.prove.presentation.phone.PhoneEntryViewModel
import com.blockchain.kycproviders.prove.presentation.verifydevice.VerifyDeviceViewModel
import com.blockchain.kycproviders.sumsub.presentation.sdk.SumsubLauncher
import com.blockchain.kycproviders.sumsub.presentation.sdk.SumsubLoaderViewModel
import org.koin.dsl.module

/**
 * The view models of the phone and identity-document KYC steps (the common steps' are in
 * common/presentation/Koin.kt), the phone and tax-form steps' services and the identity-document
 * vendor's launcher. All in the payload scope, as the screens resolve them.
 */
val kycProvidersPresentationModule = module {
    single<ProveService> { ProveRepository(get()) }
    single<TaxbitService> { TaxbitRepository(get()) }

    scope(payloadScopeQualifier) {
        factory { (challengeType: ProveChallengeType?) -> PhoneEntryViewModel(get(), challengeType) }
        factory { (phoneNumber: String) -> VerifyDeviceViewModel(phoneNumber, get()) }

        factory { (providerVerificationType: String) -> SumsubLoaderViewModel(providerVerificationType, get()) }
        factory { SumsubLauncher(getBaseUrl("sumsub")) }
    }
}
