@file:JvmName("MarketsFiatKt")

package com.blockchain.markets.domain

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency

/**
 * The fiat currency the markets (perps and predictions) are priced in. The catalogue must already
 * hold USD.
 */
fun AssetCatalogue.marketsFiat(): FiatCurrency =
    fiatFromNetworkTicker("USD") ?: throw IllegalStateException("USD currency hasn't been loaded")

@JvmName("marketsFiatOf")
fun marketsFiat(catalogue: AssetCatalogue): FiatCurrency = catalogue.marketsFiat()
