/*
 * Pairs a redemption transaction's id and URL with its AirdropState.
 */
package com.blockchain.airdrops.domain

data class RedeemTxResult(
    val transactionId: String,
    val txUrl: String,
    val status: AirdropState
)
