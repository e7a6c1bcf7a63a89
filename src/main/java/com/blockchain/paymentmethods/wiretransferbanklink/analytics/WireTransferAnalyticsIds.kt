/*
 * Holds a compile-time string constant used as an analytics page identifier.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.analytics

object WireTransferAnalyticsIds {
    const val STATUS_ERROR_PAGE: String = "WIRE_TRANSFER_BANK_LINK_STATUS_ERROR"
}
