/*
 * RxJava fallback function that turns any thrown error into an empty account list.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.coincore.SingleAccount
import io.reactivex.rxjava3.functions.Function

internal object EmptyAccountsOnError : Function<Throwable, List<SingleAccount>> {
    override fun apply(t: Throwable): List<SingleAccount> = emptyList()
}
