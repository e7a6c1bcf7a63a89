package com.blockchain.nabu.datamanagers

import com.blockchain.domain.product.Product
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Completable

/** The user's custodial accounts at the backend. */
interface CustodialWalletManager {
    /** Moves [amount] from the [origin] product's account to the [destination] product's. */
    fun executeEarnTransfer(amount: Money, origin: Product, destination: Product): Completable
}
