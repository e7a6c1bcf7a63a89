package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/** The hash of the on-chain repayment of a DeFi loan, told to the backend once it is sent. */
@Serializable
data class SubmitRepaidTransactionHashDto(
    val transactionHash: String
)
