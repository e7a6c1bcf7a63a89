/*
 * Resolves a selected account into a coincore account and passes it to the view model as a
 * deposit-account update.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.coincore.Coincore
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.AssetCatalogue

internal suspend fun updateDepositAccount(
    assetCatalogue: AssetCatalogue,
    account: SelectedAccount,
    coincore: Coincore,
    viewModel: DefiDepositEnterAmountViewModel,
) {
    // Does nothing when the ticker matches no known asset; likewise below when the account lookup
    // yields no value.
    val asset = assetCatalogue.assetInfoFromNetworkTicker(account.ticker) ?: return
    coincore.account(account.id, asset).getOrNull()?.let {
        viewModel.onIntent(
            EnterAmountIntent.DepositAccountUpdated(it)
        )
    }
}
