package com.blockchain.presentation.currency

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import org.koin.compose.koinInject

/** The catalogue's currency of [ticker] (a coin or a fiat), or null when it has none. */
@Composable
fun rememberCurrency(ticker: String): Currency? {
    val assetCatalogue: AssetCatalogue = koinInject()
    return remember(ticker) { assetCatalogue.fromNetworkTicker(ticker) }
}
