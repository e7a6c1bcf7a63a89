package com.blockchain.perps.presentation.viewmodel

/**
 * The shares of the available balance an amount screen offers as quick amounts.
 */
enum class PrefilledPercentage(val percentage: Double) {
    QUARTER(0.25), HALF(0.5), THREE_QUARTERS(0.75), MAX(1.0);

    /** The share as a fraction, as the position screens name it. */
    val percent: Double get() = percentage

    fun toPercentageString(): String = "${(percentage * 100).toInt()}%"
}
