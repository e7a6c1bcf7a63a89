/*
 * Declares suspending redeem operations whose failures come back as an Exception inside Outcome.
 */
package com.blockchain.airdrops.domain

import com.blockchain.outcome.Outcome

interface AirdropRedeemService {
    suspend fun redeem(): Outcome<Exception, RedeemTxResult>
    suspend fun redeemState(airdrop: Airdrop): Outcome<Exception, RedeemState>
    suspend fun markAsStale()
}
