/*
 * Holds a wallet's display label and its address as plain strings.
 */
package com.blockchain.airdrops.presentation.flow

data class DestinationWallet(
    val label: String,
    val address: String
)
