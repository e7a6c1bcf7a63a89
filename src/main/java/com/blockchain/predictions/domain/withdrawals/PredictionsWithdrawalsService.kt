package com.blockchain.predictions.domain.withdrawals

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.Outcome
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

/**
 * Withdrawal operations.
 */
interface PredictionsWithdrawalsService {
    suspend fun availableCoinNetworks(wallet: WithdrawalWallet): Set<CoinNetwork>

    suspend fun accounts(wallet: WithdrawalWallet): List<CryptoAccount>

    suspend fun availableCoinNetworksForAccount(account: SingleAccount): Set<CoinNetwork>

    suspend fun minWithdrawal(account: SingleAccount, network: CoinNetwork): Money

    /**
     * Takes the same amount, network and account as executeWithdrawal, so a quote can be requested
     * first.
     */
    suspend fun quote(amount: Money, network: CoinNetwork, account: SingleAccount): Outcome<Exception, WithdrawQuote>

    suspend fun executeWithdrawal(amount: Money, network: CoinNetwork, account: SingleAccount): Outcome<Exception, Any>
}
