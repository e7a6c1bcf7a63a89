/*
 * Narrows single accounts to non-custodial crypto ones as an RxJava mapping function.
 */
package com.blockchain.lending

import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import io.reactivex.rxjava3.functions.Function

private object LendingRepositoryCollateralNonCustodialFilter : Function<List<SingleAccount>,
    List<CryptoNonCustodialAccount>> {
    /**
     * Other account types are dropped and the order of the kept ones is preserved.
     */
    override fun apply(accounts: List<SingleAccount>): List<CryptoNonCustodialAccount> =
        accounts.filterIsInstance<CryptoNonCustodialAccount>()
}
