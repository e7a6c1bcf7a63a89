/*
 * Immutable record of a tranche's address, assets, loan length in seconds, and collateral and
 * repayment destinations.
 */
package com.blockchain.lending

import info.blockchain.balance.Currency

data class LendingTranche(
    val address: String,
    val borrowAsset: Currency,
    val collateralAsset: Currency,
    val loanDurationSeconds: Long,
    val collateralDestinationAddress: String,
    val repaymentDestinationAddress: String
)
