package com.blockchain.home.presentation.activity.speedup

/** What is wrong with a typed rate; [isBlocking] ones keep the speed-up from being confirmed. */
sealed class SpeedUpFeeError {
    /** The rate is above the highest level offered, [limit]. */
    data class OverRecommended(val limit: Double) : SpeedUpFeeError()

    /** The rate is not above the one the transaction pays now, [limit]. */
    data class UnderMinLimit(val limit: Double) : SpeedUpFeeError()

    /** The rate is below the lowest level offered, [limit]. */
    data class UnderRecommended(val limit: Double) : SpeedUpFeeError()

    data object InvalidCustomFee : SpeedUpFeeError()
    data object InsufficientFunds : SpeedUpFeeError()
    data object None : SpeedUpFeeError()

    fun isBlocking(): Boolean = this is UnderMinLimit || this == InvalidCustomFee || this == InsufficientFunds
}
