/*
 * Serializable deposit data: the clicked ticker and deposit address, plus minimum fiat amount, its
 * currency and an ETA, each optional and null by default.
 */
package com.blockchain.predictions.presentation

import kotlinx.serialization.Serializable

@Serializable
data class PredictionsQrDepositPayload(
    val tickerClicked: String,
    val depositAddress: String,
    val minDepositFiatAmountMajor: String? = null,
    val minDepositFiatCurrencyTicker: String? = null,
    val etaMillis: Long? = null,
)
