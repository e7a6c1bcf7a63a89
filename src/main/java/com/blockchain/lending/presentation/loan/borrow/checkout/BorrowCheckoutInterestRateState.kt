/*
 * The checkout's interest-rate row is either loading, a single rate that can itself carry an
 * error, or a tiered rate table.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.data.DataResource

sealed interface BorrowCheckoutInterestRateState {
    data class SingleRate(val value: DataResource<Double>) : BorrowCheckoutInterestRateState

    data class TieredActive(
        val tieredInterestRates: BorrowInterestRatesUi
    ) : BorrowCheckoutInterestRateState

    data object Loading : BorrowCheckoutInterestRateState
}
