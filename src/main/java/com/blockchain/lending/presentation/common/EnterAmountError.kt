/*
 * Lists the validation errors an entered amount can produce.
 */
package com.blockchain.lending.presentation.common

/**
 * Only the two limit cases carry data, the limit as preformatted text.
 */
sealed interface EnterAmountError {
    data object AboveMaxAmount: EnterAmountError
    data class AboveMaxLimit(val limit: String): EnterAmountError
    data class BelowMinLimit(val limit: String): EnterAmountError
    data object NotEnoughForFee: EnterAmountError
    data object ExceedsOutstandingBalance: EnterAmountError
}
