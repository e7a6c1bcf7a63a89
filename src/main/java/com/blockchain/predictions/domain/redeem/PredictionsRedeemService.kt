package com.blockchain.predictions.domain.redeem

import com.blockchain.outcome.Outcome

interface PredictionsRedeemService {
    /**
     * Redeems the user's resolved positions with the provider, so both ids are required.
     */
    suspend fun redeem(provider: String, userAddress: String): Outcome<Throwable, Unit>
}
