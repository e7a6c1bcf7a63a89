/*
 * Mirrors each order state with a UI case, keeping the same four cases and the CVV length field.
 */
package com.blockchain.centralizedtrading.status

sealed interface CentralizedTradingOrderStateUi {
    data object Pending : CentralizedTradingOrderStateUi
    data object Successful : CentralizedTradingOrderStateUi

    data class AwaitingCvv(
        val cvvLength: Int
    ) : CentralizedTradingOrderStateUi

    data object Awaiting3ds : CentralizedTradingOrderStateUi
}
