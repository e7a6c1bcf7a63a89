package com.blockchain.domaincomponents.domainbundle

import android.os.Bundle
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import org.koin.java.KoinJavaComponent.getKoin

/**
 * The currency whose network ticker the navigation argument [key] holds; null when the argument is
 * missing or the catalogue does not know the ticker.
 */
fun Bundle.getCurrency(key: String): Currency? =
    getString(key)?.let { getKoin().get<AssetCatalogue>().fromNetworkTicker(it) }
