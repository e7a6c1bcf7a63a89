/*
 * Registers the two airdrop-redeem view models with Koin, filling each constructor argument by
 * type from the container.
 */
package com.blockchain.airdrops.presentation

import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.airdrops.presentation.flow.AirdropRedeemCheckoutViewModel
import com.blockchain.airdrops.presentation.flow.AirdropRedeemDetailsViewModel
import com.blockchain.coincore.Coincore
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import org.koin.dsl.module

val airdropUiModule = module {
    // These definitions are declared inside the payload scope, so they are resolved from that
    // scope, and each factory builds a new view model on every request.
    scope(payloadScopeQualifier) {
        factory {
            AirdropRedeemDetailsViewModel(
                redeemService = get()
            )
        }

        factory {
            AirdropRedeemCheckoutViewModel(
                redeemService = get(),
                coincore = get(),
                coinNetworksService = get()
            )
        }
    }
}
