package com.blockchain.presentation.currency

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency

/** The network of a token that lives on another coin's network, as a tag; null for a network's own coin. */
fun Currency.getNetworkTag(): String? =
    (this as? AssetInfo)?.coinNetwork?.takeIf { it.nativeAssetTicker != networkTicker }?.shortName
