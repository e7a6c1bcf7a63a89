package com.blockchain.coincore

import info.blockchain.balance.AssetInfo
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

interface CryptoAsset {
    val currency: AssetInfo

    /** The asset's accounts that [filter] keeps; empty when there are none. */
    fun accountGroup(filter: AssetFilter = AssetFilter.All): Maybe<AccountGroup>

    /** The default account among those that [filter] keeps; an error when there is none. */
    fun defaultAccount(filter: AssetFilter): Single<SingleAccount>
}
