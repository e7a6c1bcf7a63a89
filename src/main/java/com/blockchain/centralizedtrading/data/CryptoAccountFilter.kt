/*
 * An RxJava mapping function that narrows a list of single accounts to only the crypto accounts,
 * keeping their order.
 */
package com.blockchain.centralizedtrading.data

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.SingleAccount
import io.reactivex.rxjava3.functions.Function

object CryptoAccountFilter : Function<List<SingleAccount>, List<CryptoAccount>> {

    override fun apply(t: List<SingleAccount>): List<CryptoAccount> =
        t.mapNotNull {
            // Other account types become null, which mapNotNull drops.
            if (it is CryptoAccount) {
                it
            } else {
                null
            }
        }
}
