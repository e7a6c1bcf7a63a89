/*
 * Models the rows of the explore list: one row per stock asset, keyed by its network ticker, and
 * one attribution row with a fixed id.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import info.blockchain.balance.AssetInfo

sealed class ExploreItem {
    abstract val id: String

    data class StockAsset(val asset: AssetInfo) : ExploreItem() {
        override val id: String
            get() = asset.networkTicker
    }

    data object PoweredBy : ExploreItem() {
        override val id: String
            get() = "poweredbyOndo"
    }
}
