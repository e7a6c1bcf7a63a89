/*
 * Reasons an entered amount is rejected, each carrying the Money bound it broke: balance, maximum
 * limit or minimum limit.
 */
package com.blockchain.centralizedtrading.enteramount

import info.blockchain.balance.Money

sealed interface CentralizedTradingAmountError {
    data class AboveBalance(val balance: Money) : CentralizedTradingAmountError
    data class AboveLimit(val maxLimit: Money) : CentralizedTradingAmountError
    data class BelowMinLimit(val minLimit: Money) : CentralizedTradingAmountError
}
