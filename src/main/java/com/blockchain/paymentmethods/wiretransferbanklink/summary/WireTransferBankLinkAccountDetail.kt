/*
 * Holds the routing number, account number and bank name for a linked wire-transfer account.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.summary

data class WireTransferBankLinkAccountDetail(
    val accountRoutingNumber: String,
    val accountNumber: String,
    val bankName: String,
)
