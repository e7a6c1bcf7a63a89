package com.blockchain.presentation.preview

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.CoinType
import info.blockchain.balance.CryptoCurrency
import info.blockchain.balance.CurveType
import java.math.BigInteger

/**
 * Fixed Bitcoin asset definition for previews, built once when the class loads.
 *
 * The explorer and logo strings passed here also appear in createNetwork. Change both places
 * together so the asset and its network agree.
 */
object PreviewBTC : CryptoCurrency(
    "BTC",
    "BTC",
    "Bitcoin",
    emptySet(),
    emptySet(),
    8,
    1282089600L,
    3,
    null,
    "#FF9B22",
    "www.logo.btc",
    "www.explorer.btc",
    createBtcNetwork(),
    false,
    BigInteger.ZERO,
    8448,
    null,
)

/**
 * Network for this asset. It has only the "native" account flag, no contract flags and no node
 * URLs.
 */
private fun createBtcNetwork(): CoinNetwork = CoinNetwork(
    "www.explorer.btc", null, false, "BTC", "BTC", "Bitcoin", "Bitcoin", "www.logo.btc", "BTC",
    CurveType.Secp256k1, null, emptySet(), emptySet(), setOf("native"), false, CoinType(0, 0),
)
