/*
 * Asset with optional 24-hour price data; name upper-cases the asset name using the root locale.
 */
package com.blockchain.memes.presentation

import com.blockchain.core.price.Prices24HrWithDelta

import info.blockchain.balance.AssetInfo

import java.util.Locale

data class MemeCoin(val assetInfo: AssetInfo, val price24h: Prices24HrWithDelta?) {
    val name: String
        get() = assetInfo.name.uppercase(Locale.ROOT)
}
