/*
 * Holds one address row as the screen shows it, with the balance already rendered as text.
 */
package com.blockchain.airdrops.presentation.flow

import info.blockchain.balance.Currency

data class UIAddress(
    val currency: Currency,
    val title: String,
    val address: String,
    val balance: String
)
