/*
 * Immutable checkout screen state: a preformatted total string, two flags, and a nullable
 * destination wallet, network and fee.
 */
package com.blockchain.airdrops.presentation.flow

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

data class RedeemUiCheckoutState(
    val total: String,
    val destinationWallet: DestinationWallet?,
    val network: CoinNetwork?,
    val fee: Money?,
    val loading: Boolean,
    val hasEnoughAdaToPay: Boolean
)
