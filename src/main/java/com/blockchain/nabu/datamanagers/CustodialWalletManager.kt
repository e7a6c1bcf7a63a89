package com.blockchain.nabu.datamanagers

import com.blockchain.domain.product.Product
import com.blockchain.outcome.Outcome
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Completable

/** The user's custodial accounts at the backend. */
interface CustodialWalletManager {
    /** Moves [amount] from the [origin] product's account to the [destination] product's. */
    fun executeEarnTransfer(amount: Money, origin: Product, destination: Product): Completable

    /** Pays [amount] out of the trading account to [address] on [network]; the withdrawal's order id. */
    suspend fun createCryptoWithdrawal(amount: Money, address: String, network: CoinNetwork): Outcome<Exception, String>
}
