/*
 * RxJava function that turns any throwable into an empty account list and discards the error.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.coincore.SingleAccount
import io.reactivex.rxjava3.functions.Function

private object EmptyAccountsOnError : Function<Throwable, List<SingleAccount>> {
    override fun apply(t: Throwable): List<SingleAccount> = emptyList()
}
