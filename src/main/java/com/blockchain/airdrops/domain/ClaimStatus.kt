/*
 * Models a claim check as either an error or an unclaimed result carrying the eligible addresses,
 * a total amount, the network and the destination account.
 */
package com.blockchain.airdrops.domain

import com.blockchain.coincore.impl.CryptoNonCustodialAccount

import info.blockchain.balance.CoinNetwork

import java.math.BigDecimal

sealed class ClaimStatus {
    data object Error : ClaimStatus()
    data class Unclaimed(
        val addresses: List<EligibleAddress>,
        val total: BigDecimal,
        val network: CoinNetwork,
        val destinationAccount: CryptoNonCustodialAccount,
    ) : ClaimStatus()
}
