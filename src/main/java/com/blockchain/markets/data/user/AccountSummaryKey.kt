/*
 * Key that identifies one cached account summary: a wallet address and a provider.
 */
package com.blockchain.markets.data.user

data class AccountSummaryKey(
    val walletAddress: String,
    val provider: String
)
