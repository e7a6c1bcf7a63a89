package com.blockchain.presentation.currency

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import org.koin.compose.koinInject

/** The currency (asset or fiat) of [networkTicker], from the asset catalogue; an unknown ticker throws. */
@Composable
fun rememberCurrency(networkTicker: String): Currency {
    val assetCatalogue: AssetCatalogue = koinInject()
    return remember(networkTicker) {
        checkNotNull(assetCatalogue.fromNetworkTicker(networkTicker)) { "unknown currency $networkTicker" }
    }
}
import com.blockchain.koin.payloadScope
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency

/** The catalogue's currency of [networkTicker] (a coin or a fiat), or null when it has none. */
@Composable
fun rememberCurrency(networkTicker: String): Currency? =
    remember(networkTicker) { payloadScope.get<AssetCatalogue>().fromNetworkTicker(networkTicker) }
