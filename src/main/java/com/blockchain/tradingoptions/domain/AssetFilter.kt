package com.blockchain.tradingoptions.domain

import info.blockchain.balance.Currency

/** The asset whose options positions are shown. */
data class AssetFilter(val currency: Currency) {
    fun code(): String = currency.networkTicker
}
