/*
 * RxJava mapping function that turns an AccountGroup into the list held in its accounts property.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.coincore.AccountGroup
import com.blockchain.coincore.SingleAccount
import io.reactivex.rxjava3.functions.Function

internal object EvmNetworkAccountsMapper : Function<AccountGroup, List<SingleAccount>> {
    override fun apply(t: AccountGroup): List<SingleAccount> = t.accounts
}
