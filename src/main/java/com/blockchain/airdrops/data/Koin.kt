/*
 * Registers the airdrop repository and the Midnight public-key provider with Koin inside the
 * payload scope, so neither can be resolved until that scope exists.
 */
package com.blockchain.airdrops.data

import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.airdrops.domain.AirdropStateService
import com.blockchain.koin.payloadScopeQualifier

import kotlinx.coroutines.Dispatchers

import org.koin.dsl.binds
import org.koin.dsl.module

val airdropModule = module {

    scope(payloadScopeQualifier) {
        // A new repository is built on each lookup, and that one type answers requests for both
        // the state service and the redeem service.
        factory {
            AirdropStateRepository(
                Dispatchers.IO,
                get(),
                AirdropStateRepository.MidnightAirdropRedeemStore(get()),
                get(),
                get(),
                get(),
                get()
            )
        } binds arrayOf(AirdropStateService::class, AirdropRedeemService::class)

        factory {
            MidnightClaimPubKeyProvider(get())
        }
    }
}
