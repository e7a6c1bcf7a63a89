package com.blockchain.predictions.domain.deposit

import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.Outcome
import com.raltarex.domain.DepositInfo
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Deposit operations. Every method suspends.
 */
interface PredictionsDepositService {

    suspend fun generateDepositAddresses(): Outcome<Throwable, DepositAddresses>

    suspend fun supportedDepositAssets(): List<AssetInfo>

    suspend fun tradingDepositSupportedAsset(
        account: SingleAccount,
        network: CoinNetwork
    ): TradingDepositSupportedAsset?

    suspend fun availableTradingDepositNetworks(
        account: SingleAccount
    ): List<CoinNetwork>

    /**
     * Gives the minimum deposit in USD, looked up by currency alone.
     */
    suspend fun minDepositUsd(
        currency: Currency
    ): Money

    /**
     * Overload that looks up the same minimum by account and network instead of by currency.
     */
    suspend fun minDepositUsd(
        account: SingleAccount,
        network: CoinNetwork
    ): Money

    suspend fun registerDeposit(
        depositInfo: DepositInfo
    )
}
