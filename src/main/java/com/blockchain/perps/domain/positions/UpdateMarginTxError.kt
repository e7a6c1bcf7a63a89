/*
 * Validation errors for margin updates; AboveMaximum carries the exceeded limit.
 */
package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money

sealed class UpdateMarginTxError {
    data class AboveMaximum(val maximum: Money) : UpdateMarginTxError()
}
