/*
 * Registers the fixed-term detail view model in Koin under the payload scope, resolving its three
 * dependencies from that scope.
 */
package com.blockchain.fixedterm.koin

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.fixedterm.detail.FixedTermDetailViewModel
import com.blockchain.fixedterm.fixedterm.FixedTermService
import com.blockchain.koin.payloadScopeQualifier
import info.blockchain.balance.AssetCatalogue
import org.koin.dsl.module

val fixedTermPresentationModule = module {
    scope(payloadScopeQualifier) {
        // factory builds a new view model on each request rather than sharing one.
        factory {
            FixedTermDetailViewModel(
                get<FixedTermService>(),
                get<AssetCatalogue>(),
                get<ExchangeRatesDataManager>()
            )
        }
    }
}
