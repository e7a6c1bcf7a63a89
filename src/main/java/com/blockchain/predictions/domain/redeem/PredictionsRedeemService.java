package com.blockchain.predictions.domain.redeem;

import kotlin.coroutines.Continuation;

public interface PredictionsRedeemService {
    /**
     * Redeems one outcome within one market, so both ids are required.
     */
    Object redeem(
            String marketId,
            String outcomeId,
            Continuation $completion
    );
}
