package com.blockchain.home.presentation.activity.speedup

import info.blockchain.balance.Money

enum class SpeedUpFeeLevel {
    HIGHEST,
    HIGH,
}

/** A fee the transaction can be sped up with: one of the offered levels, or a rate the user types. */
sealed class SpeedUpFee {
    /** [feeRate] in sat/vB, and the whole [fee] the faster transaction pays at that rate. */
    data class LeveledFee(val level: SpeedUpFeeLevel, val feeRate: Long, val fee: Money) : SpeedUpFee() {
        val feeRateFormatted: String get() = feeRate.toString()
    }

    data object Custom : SpeedUpFee()
}

/** A fee as the picker shows it, with its value in the user's fiat where the rate is known. */
data class UiFee(val speedUpFee: SpeedUpFee, val fiatExchange: Money?)

/** The rate (sat/vB) the transaction pays now, and its whole fee in fiat. */
data class CurrentFeeRate(val feeRate: String, val fiatExchange: Money?)
