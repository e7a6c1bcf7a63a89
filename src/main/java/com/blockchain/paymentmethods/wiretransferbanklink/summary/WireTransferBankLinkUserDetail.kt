package com.blockchain.paymentmethods.wiretransferbanklink.summary

/** The account holder the wire comes from: the user's name and address, one line each. */
data class WireTransferBankLinkUserDetail(
    val fullName: String,
    val fullAddress: String,
)
