package com.blockchain.perps.domain.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

/**
 * Suspending withdrawal steps that list accounts and coin networks for a wallet or an account,
 * quote an amount, and execute.
 */
interface PerpsWithdrawalsService {
    suspend fun accounts(wallet: WithdrawalWallet): List<SingleAccount>

    suspend fun availableCoinNetworks(wallet: WithdrawalWallet): Set<CoinNetwork>

    suspend fun quote(money: Money, network: CoinNetwork, account: SingleAccount): Outcome<Exception, WithdrawTxQuote>

    suspend fun availableCoinNetworksForAccount(account: SingleAccount): Set<CoinNetwork>

    /**
     * Takes the same money, network and account arguments as quote.
     */
    suspend fun executeWithdrawal(money: Money, network: CoinNetwork, account: SingleAccount): Outcome<Exception, Any>
}
