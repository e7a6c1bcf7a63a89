/*
 * Cache key for an account summary: wallet address plus provider.
 */
package com.blockchain.perps.data.user

data class AccountSummaryKey(
    val walletAddress: String,
    val provider: String
)
