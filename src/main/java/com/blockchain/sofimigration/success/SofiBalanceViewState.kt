/*
 * Holds the display-ready strings for one balance row.
 */
package com.blockchain.sofimigration.success

data class SofiBalanceViewState(
    val iconUrl: String,
    val name: String,
    val ticker: String,
    val balanceWithTicker: String
)
