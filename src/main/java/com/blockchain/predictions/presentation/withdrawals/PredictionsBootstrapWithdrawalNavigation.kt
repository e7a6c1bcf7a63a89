/*
 * Decides where a withdrawal flow goes next from how many accounts a wallet has and how many coin
 * networks that account offers. With a wallet given, exactly one account with exactly one network
 * jumps straight to amount entry with a filled config, and any other count leads to account
 * selection. Without a wallet, it queries every wallet type concurrently and offers those holding
 * at least one account, or no destination when none do.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalsService
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class PredictionsBootstrapWithdrawalNavigation(
    private val service: PredictionsWithdrawalsService
) {
    suspend fun nextWithdrawalDestination(wallet: WithdrawalWallet?): WithdrawalDestination =
        coroutineScope {
            wallet?.let {
                with(service.accounts(it)) {
                    if (this.size != 1) {
                        WithdrawalDestination.AccountSelection(it)
                    } else {
                        // The label lets the inner scope, where this is the network list, still
                        // reach the account's id and currency.
                        with(this.first()) account@{
                            with(service.availableCoinNetworksForAccount(this)) {
                                // Zero networks and several networks both fall back to account
                                // selection, so the user chooses explicitly.
                                if (this.size != 1) {
                                    WithdrawalDestination.AccountSelection(wallet)
                                } else {
                                    WithdrawalDestination.EnterAmount(
                                        config = PredictionsWithdrawalConfig(
                                            destinationAccountId = this@account.id,
                                            currencyTicker = this@account.currency.networkTicker,
                                            coinNetworkTicker = this.first().networkTicker,
                                            withdrawalWallet = wallet
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            } ?: run {
                // Each wallet's accounts load in its own async child; awaitAll keeps the order of
                // WithdrawalWallet.entries, and if any load throws the whole call fails.
                with(
                    WithdrawalWallet.entries
                        .map { async { it to service.accounts(it) } }
                        .awaitAll()
                ) {
                    with(
                        this.filter { it.second.isNotEmpty() }
                            .map { it.first }
                    ) {
                        // For example, if only one wallet type has accounts, the sheet still opens
                        // listing just that one.
                        if (this.isEmpty()) {
                            WithdrawalDestination.None
                        } else {
                            WithdrawalDestination.WalletTypeSelectionSheet(this)
                        }
                    }
                }
            }
        }
}
