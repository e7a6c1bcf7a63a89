package com.blockchain.transactions.koin

import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.transactions.receive.accounts.ReceiveAccountsViewModel
import com.blockchain.transactions.receive.detail.ReceiveAccountDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The view models of receive, in the signed-in wallet's scope. */
val transactionsModule = module {
    scope(payloadScopeQualifier) {
        viewModel { ReceiveAccountsViewModel(coincore = get(), walletModeService = get()) }
        viewModel { (networkTicker: String, accountId: String) ->
            ReceiveAccountDetailViewModel(
                networkTicker = networkTicker,
                accountId = accountId,
                coincore = get(),
                assetCatalogue = get()
            )
        }
    }
}
