/*
 * Holds the intermediary bank's name, account number and routing number for a wire-transfer link
 * summary.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.summary

data class WireTransferBankLinkIntermediaryBankDetail(
    val intermediaryBankName: String,
    val intermediaryBankAccountNumber: String,
    val intermediaryBankRoutingNumber: String,
)
