/*
 * Serializable deposit data: ticker, deposit address, fee amount and fee currency, plus an
 * optional ETA in milliseconds that defaults to null.
 */
package com.blockchain.perps.presentation

import kotlinx.serialization.Serializable

@Serializable
data class PerpsQrDepositPayload(
    val tickerClicked: String,
    val depositAddress: String,
    val feesAmountMajor: String,
    val feesCurrencyTicker: String,
    val etaMillis: Long? = null
)
