/*
 * Shared base for the lending account view models. It starts from a default model state, so
 * accounts are Loading and tickers empty. On each reduce it converts the grouped accounts with
 * their balances into display rows and passes supported tickers through unchanged.
 */
package com.blockchain.lending.presentation.loan.accounts

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.map
import com.blockchain.outcome.getOrNull
import com.blockchain.presentation.currency.getAssetLogoWithNetwork
import com.blockchain.presentation.currency.getNetworkTag

abstract class LendingAccountsViewModel :
    MviViewModel<
        LendingAccountsIntent,
        LendingAccountsViewState,
        LendingAccountsModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs,
        >(
        LendingAccountsModelState()
    ) {
    /**
     * Keys of the grouping map are kept as they are. Each account list is converted row by row and
     * keeps its original order.
     */
    override fun LendingAccountsModelState.reduce(): LendingAccountsViewState {
        return LendingAccountsViewState(
            accounts = accounts.map { map ->
                map.mapValues { source ->
                    source.value.map { accountWithBalance ->
                        val balance = accountWithBalance.balance.getOrNull()
                        // The balance outcome is unwrapped with getOrNull, so a failed balance
                        // fetch still yields a row. That row has null crypto and fiat balances
                        // instead of dropping the account.
                        LendingAccountViewState(
                            id = accountWithBalance.account.id,
                            ticker = accountWithBalance.account.currency.displayTicker,
                            name = accountWithBalance.account.label,
                            icon = accountWithBalance.account.currency.getAssetLogoWithNetwork(),
                            networkName = accountWithBalance.account.currency.getNetworkTag(),
                            cryptoBalance = balance?.total,
                            fiatBalance = balance?.totalFiat
                        )
                    }
                }
            },
            supportedTickers = supportedTickers
        )
    }

    /**
     * Takes no config arguments and starts no work when the view is created.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
