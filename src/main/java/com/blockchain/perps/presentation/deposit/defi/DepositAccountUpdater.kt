/*
 * Resolves the selected account's ticker to an asset, then to a coincore account for that id, and
 * passes the account to the deposit view model as an intent.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.coincore.Coincore
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.AssetCatalogue

internal suspend fun updateDepositAccount(
    assetCatalogue: AssetCatalogue,
    account: SelectedAccount,
    coincore: Coincore,
    viewModel: PerpsDefiDepositEnterAmountViewModel
) {
    val currency = assetCatalogue.assetInfoFromNetworkTicker(
        account.ticker
    ) ?: return

    // If either lookup fails, the update stops silently and the view model is not told.
    val singleAccount = coincore.account(account.id, currency).getOrNull() ?: return
    viewModel.onIntent(EnterAmountIntent.DepositAccountUpdated(singleAccount))
}
