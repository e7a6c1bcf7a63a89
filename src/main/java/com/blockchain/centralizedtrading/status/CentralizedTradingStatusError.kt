/*
 * Failure kinds for the status flow, throwable because they extend Exception; only Scalable
 * carries its own title and description.
 */
package com.blockchain.centralizedtrading.status

sealed class CentralizedTradingStatusError : Exception() {
    data object Generic : CentralizedTradingStatusError()
    data object GooglePay : CentralizedTradingStatusError()
    data object CardProvider : CentralizedTradingStatusError()
    data class Scalable(val title: String, val description: String) : CentralizedTradingStatusError()
}
