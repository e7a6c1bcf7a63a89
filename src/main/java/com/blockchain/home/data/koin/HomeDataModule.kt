package com.blockchain.home.data.koin

import com.blockchain.home.data.accounts.HomeAccountsRepository
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScopeQualifier
import org.koin.dsl.module

val homeDataModule = module {
    scope(payloadScopeQualifier) {
        scoped<HomeAccountsService>(allTokens) {
            HomeAccountsRepository(coincore = get())
        }
    }
}
