package com.blockchain.presentation.preview

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.CoinType
import info.blockchain.balance.CryptoCurrency
import info.blockchain.balance.CurveType
import java.math.BigInteger

/**
 * Fixed Ethereum asset definition for previews, built once when the class loads.
 *
 * The explorer and logo strings passed here also appear in createNetwork. Change both places
 * together.
 */
object PreviewETH : CryptoCurrency(
    "ETH",
    "ETH",
    "Ethereum",
    emptySet(),
    emptySet(),
    18,
    1438992000L,
    12,
    null,
    "#473BCB",
    "www.logo.eth",
    "www.explorer.eth",
    createEthNetwork(),
    false,
    BigInteger.ZERO,
    8448,
    null,
)

/**
 * Unlike the Bitcoin preview network, this one sets a node URL, two contract flags and a token
 * explorer URL.
 */
private fun createEthNetwork(): CoinNetwork = CoinNetwork(
    "www.explorer.eth", "https://etherscan.io/token", false, "ETH", "ETH", "Ethereum", "Ethereum", "www.logo.eth", "EVM",
    CurveType.Ed25519, 1, setOf("www.node.eth"), setOf("DSC_DATA", "DSC_TRANSACTIONS"), setOf("native"), false,
    CoinType(0, 0),
)
