/*
 * Lists the states an order moves through: pending, successful, or waiting on a CVV or 3-D Secure
 * check.
 */
package com.blockchain.centralizedtrading.status

sealed class CentralizedTradingOrderState {
    data object Pending : CentralizedTradingOrderState()
    data object Successful : CentralizedTradingOrderState()

    data class AwaitingCvv(
        val cvvLength: Int
    ) : CentralizedTradingOrderState()

    data object Awaiting3ds : CentralizedTradingOrderState()
}
