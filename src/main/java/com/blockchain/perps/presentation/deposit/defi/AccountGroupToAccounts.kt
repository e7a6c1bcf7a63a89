/*
 * RxJava function that maps an account group to the list of single accounts it holds, unchanged.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.coincore.AccountGroup
import com.blockchain.coincore.SingleAccount
import io.reactivex.rxjava3.functions.Function

private object AccountGroupToAccounts : Function<AccountGroup, List<SingleAccount>> {
    override fun apply(t: AccountGroup): List<SingleAccount> = t.accounts
}
