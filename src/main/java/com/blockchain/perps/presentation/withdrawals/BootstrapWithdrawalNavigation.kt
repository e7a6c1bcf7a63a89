/*
 * Picks the first screen of a perps withdrawal by asking PerpsWithdrawalsService for accounts and
 * coin networks, and skips a choice whenever it has one option. Given a wallet, a lone account on
 * a lone network goes straight to amount entry, and anything else goes to account selection.
 * Without a wallet, the accounts of every WithdrawalWallet are fetched concurrently. The result
 * then selects the wallet-type sheet, None, or a recursive call for a wallet that has accounts.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.domain.withdrawals.PerpsWithdrawalsService
import com.blockchain.perps.presentation.WithdrawalInitConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class BootstrapWithdrawalNavigation(
    val service: PerpsWithdrawalsService
) {
    suspend fun nextWithdrawalDestination(
        withdrawalWallet: WithdrawalWallet?
    ): WithdrawalDestination = coroutineScope {
        if (withdrawalWallet != null) {
            val availableAccounts = service.accounts(withdrawalWallet)
            // Zero accounts also lead to account selection; only exactly one account skips it.
            if (availableAccounts.size == 1) {
                val account = availableAccounts.first()
                val coinNetworksForAccount = service.availableCoinNetworksForAccount(account)
                if (coinNetworksForAccount.size == 1) {
                    val network = coinNetworksForAccount.first()
                    WithdrawalDestination.EnterAmount(
                        WithdrawalInitConfig(
                            destinationAccountId = account.id,
                            currencyTicker = account.currency.networkTicker,
                            withdrawalWallet = withdrawalWallet,
                            coinNetworkTicker = network.networkTicker
                        )
                    )
                } else {
                    WithdrawalDestination.AccountSelection(withdrawalWallet)
                }
            } else {
                // show account selection screen
                WithdrawalDestination.AccountSelection(withdrawalWallet)
            }
        } else {
            // Each fetch runs as its own async child of coroutineScope, so one failing fetch
            // cancels the others and fails this call; awaitAll keeps the entries order.
            val walletAccounts: List<Pair<WithdrawalWallet, List<SingleAccount>>> =
                WithdrawalWallet.entries.map { wallet ->
                    async { (wallet to service.accounts(wallet)) }
                }.awaitAll()
            when {
                walletAccounts.all { it.second.isNotEmpty() } -> {
                    // show bottom sheet to select wallet type `WithdrawFundsBottomSheet`
                    WithdrawalDestination.WalletTypeSelectionSheet
                }

                walletAccounts.all { it.second.isEmpty() } -> {
                    WithdrawalDestination.None
                }

                else -> {
                    // Reached when some but not all wallets have accounts. The first such wallet
                    // in entries order is passed back in, so the non-null branch above chooses the
                    // destination.
                    nextWithdrawalDestination(walletAccounts.first { it.second.isNotEmpty() }.first)
                }
            }
        }
    }
}
