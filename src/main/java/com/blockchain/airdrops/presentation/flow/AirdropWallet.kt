/*
 * Pairs a wallet's label with its receive address, both plain strings.
 */
package com.blockchain.airdrops.presentation.flow

data class AirdropWallet(
    val label: String,
    val receiveAddress: String
)
