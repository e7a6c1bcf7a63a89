/*
 * Tells whether an order type can be chosen; a not-eligible result also carries the reason.
 */
package com.blockchain.centralizedtrading.ordertype

sealed class CentralizedTradingOrderTypeEligibility {
    data object Eligible : CentralizedTradingOrderTypeEligibility()
    data class NotEligible(val reason: CentralizedTradingOrderTypeNotEligibleReason) : CentralizedTradingOrderTypeEligibility()
}
