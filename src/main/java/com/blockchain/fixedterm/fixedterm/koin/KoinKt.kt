/*
 * Wires the fixed-term data layer into Koin, one instance per payload scope, with the repository
 * built over the store.
 */
package com.blockchain.fixedterm.fixedterm.koin

import com.blockchain.api.fixedterm.FixedTermApiService
import com.blockchain.fixedterm.fixedterm.FixedTermRepository
import com.blockchain.fixedterm.fixedterm.FixedTermService
import com.blockchain.fixedterm.fixedterm.store.FixedTermStore
import com.blockchain.koin.payloadScopeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val fixedTermDataModule = module {
    scope(payloadScopeQualifier) {
        // Bound to FixedTermService, so requests for that type get this repository.
        scoped { FixedTermRepository(get<FixedTermStore>()) } bind FixedTermService::class
        scoped { FixedTermStore(get<FixedTermApiService>()) }
    }
}
