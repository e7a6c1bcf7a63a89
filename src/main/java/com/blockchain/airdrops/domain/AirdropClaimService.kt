/*
 * Declares a suspending contract, callable only from coroutines, mapping an airdrop to its claim
 * status.
 */
package com.blockchain.airdrops.domain

interface AirdropClaimService {
    suspend fun statusDetails(airdrop: Airdrop): ClaimStatus
}
