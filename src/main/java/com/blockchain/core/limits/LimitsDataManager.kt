package com.blockchain.core.limits

import com.blockchain.api.payments.WithdrawalsApi
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import java.math.BigInteger

/** The limits of a send out of the trading account, and the fee the backend keeps for it. */
data class WithdrawalLimits(val limits: TxLimits, val fee: Money)

/** The user's transaction limits, as the backend sets them for the user's verification tier. */
class LimitsDataManager(private val withdrawalsApi: WithdrawalsApi) {
    /** The least and the most of [asset] the user may send out of the trading account on [network]. */
    suspend fun withdrawalLimits(asset: AssetInfo, network: CoinNetwork): Outcome<Exception, WithdrawalLimits> =
        withdrawalsApi.limits(currency = asset.networkTicker, network = network.networkTicker).map { response ->
            WithdrawalLimits(
                limits = TxLimits(
                    minAmount = Money.fromMinor(asset, BigInteger(response.minAmount)),
                    maxAmount = response.maxAmount?.let { Money.fromMinor(asset, BigInteger(it)) },
                ),
                fee = Money.fromMinor(asset, BigInteger(response.fee)),
            )
        }
}
